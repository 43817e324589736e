/*
 * Shows the poems that belong to a tag received through the "tag" intent extra. DataLoader loads
 * them in the script stored in Commons.language. Each row shows a 1-based number, the title with
 * its author, the type, and a recording icon when a matching .amr file exists in the cache
 * directory. Tapping a row opens ContentActivity for that poem. Both the toolbar arrow and the
 * back key close the screen with the same right-slide animation.
 */
package org.vv.tang300;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.MD5Utils;
import org.vv.vo.Poem;
import org.vv.vo.Tag;

/**
 * 将标签按照索引查询到索引的所有诗，展示
 */
public class TagDetailsActivity extends AdActivity {
    ListView lv;
    DataLoader dataLoader;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        // The title is blanked.
        Objects.requireNonNull(supportActionBar).setTitle("");

        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        lv = findViewById(R.id.lv);
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            Poem poem = (Poem) adapterView.getAdapter().getItem(i);
            Intent intent = new Intent(TagDetailsActivity.this, ContentActivity.class);
            intent.putExtra("poem", poem);
            // ContentActivity is started for a result with request code 0x1234.
            startActivityForResult(intent, 0x1234);

            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        // The loader is built with the language chosen at startup, so the list uses that script.
        dataLoader = new DataLoader(Commons.language);
        Intent intent = getIntent();
        // The extra must hold a serialized Tag, and getPoemByIds returns the poems for that tag.
        Tag tag = (Tag) intent.getSerializableExtra("tag");
        List<Poem> list = dataLoader.getPoemByIds(tag);
        adapter = new MyAdapter(this, list);
        lv.setAdapter(adapter);
    }

    /**
     * Adapts the fixed poem list to rows. getItemId returns the position, so ids change if the
     * list is reordered.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Poem> list;

        public MyAdapter(Context context, List<Poem> list) {
            mInflater =LayoutInflater.from(context);
            this.list = list;
        }



        //get total number
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //get each view
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Poem poem = list.get(position);
            View view;
            ViewHolder holder;
            // New rows are inflated once and store a ViewHolder in their tag. Recycled rows reuse
            // that holder and skip the findViewById lookups.
            if (convertView==null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item, null, false);
                holder.tvSum = view.findViewById(R.id.tv_sum);
                holder.tvTitle = view.findViewById(R.id.tv_title);
                holder.tvType = view.findViewById(R.id.tv_type);
                holder.ivRecord = view.findViewById(R.id.iv_record);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The row number is the position plus one, so position 0 shows "1".
            holder.tvSum.setText(String.valueOf(position +1));
            holder.tvTitle.setText(MessageFormat.format("《{0}》 - {1}", poem.getTitle(), poem.getAuthor()));
            holder.tvType.setText(poem.getType());

            // The file name is the MD5 of the author joined directly to the title, followed by
            // ".amr". The existence check runs each time a row is bound.
            File file = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
            if (file.exists()) {
                holder.ivRecord.setVisibility(View.VISIBLE);
            } else {
                // Both branches set visibility because a recycled row keeps the state from the
                // poem it showed before.
                holder.ivRecord.setVisibility(View.GONE);
            }

            return view;
        }
    }

    static class ViewHolder {
        TextView tvSum;
        TextView tvTitle;
        TextView tvType;
        ImageView ivRecord;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish without the custom slide
        // animation does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TagDetailsActivity.this.finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
