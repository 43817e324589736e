/*
 * Shows the list of grades with how many poems each holds, over a decrypted background image, and
 * opens the poem list for a tapped grade. onCreate builds one Grade per entry of the grade string
 * array, then hands the array to DataLoadTask, which counts poems per grade off the main thread
 * and gives the result to the adapter. The adapter puts one header row above the grades, and each
 * grade row starts CatelogGradePoemActivity with that Grade as the "grade" extra. Leaving by the
 * toolbar arrow or the back key plays the same slide-right animation.
 */
package org.vv.tang300;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.FileEncryptUtils;
import org.vv.vo.Grade;
import org.vv.vo.Poem;

public class CatelogGradeActivity extends AdActivity {
    /**
     * Created in onCreate before the task starts; DataLoadTask later fills it through the
     * activity's weak reference.
     */
    MyRecyclerViewAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_catelog_grade);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(v ->
        {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(
                        getResources().getDimensionPixelOffset(R.dimen.dp16)));

        adapter = new MyRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        Bitmap bgBitmap = null;
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The asset is decrypted while it is read, so BitmapFactory sees plain image bytes; a
        // failed open or decode leaves bgBitmap null, and the check below then keeps the layout's
        // own background.
        try (InputStream input = new CipherInputStream(this.getResources().getAssets().open("bg/bg57"), cipher)) {
            bgBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConstraintLayout ll_root = findViewById(R.id.ll_root);
        if (bgBitmap != null) {
            ll_root.setBackground(new BitmapDrawable(this.getResources(), bgBitmap));
        }
        String[] gradeArr = getResources().getStringArray(R.array.grade);
        Grade[] grades = new Grade[gradeArr.length];
        // Id and level both equal the array position, so grades[i] is the slot DataLoadTask
        // increments for poems whose grade parses to i; e.g. the third name gets id 2 and level
        // "2".
        for (int i = 0; i < gradeArr.length; i++) {
            grades[i] = new Grade();
            grades[i].setId(i);
            grades[i].setLevel(String.valueOf(i));
            grades[i].setName(gradeArr[i]);
        }
        // Until onPostExecute sets the list, the adapter reports zero items and the screen shows
        // no rows.
        new DataLoadTask(this).execute(grades);
    }

    /**
     * Scales by the screen's horizontal dpi over the 160 dpi baseline rather than by the density
     * bucket; e.g. xdpi 320 gives density 2, so 16 dp becomes 32 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * density);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes here instead of in the superclass so the exit uses the same
            // slide-right animation as the toolbar arrow; true marks the key as handled.
            finish();
            CatelogGradeActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Row 0 is the header and rows 1..n map to gradeList[0..n-1]; e.g. with three grades
     * getItemCount is 4 and position 2 binds gradeList.get(1).
     */
    class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int ITEM_TYPE_HEADER = 0;
        static final int ITEM_TYPE_CONTENT = 1;
        int headerCount = 1;        // 固定1个头部
        List<Grade> gradeList;

        public List<Grade> getGradeList() {
            return gradeList;
        }

        void setGradeList(List<Grade> items) {
            this.gradeList = items;
        }

        public boolean isHeaderView(int position) {
            return headerCount != 0 && position < headerCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The header type is only returned while the list has content, so an empty or unset
            // list never asks for the header layout.
            if (getContentItemCount() != 0 && position < headerCount) {
                return ITEM_TYPE_HEADER;
            }
            return ITEM_TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_header, parent, false));
            }
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                // grade is final so the click listener below opens the grade this holder was bound
                // to, with its computed count filling the grade_count pattern.
                final Grade grade = gradeList.get(position - headerCount);
                viewHolder.tv.setText(grade.getName());
                viewHolder.tvCount.setText(MessageFormat.format(CatelogGradeActivity.this.getString(R.string.grade_count), grade.getCount()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CatelogGradeActivity.this, CatelogGradePoemActivity.class);
                        intent.putExtra("grade", grade);
                        startActivity(intent);
                        CatelogGradeActivity.this.overridePendingTransition(R.anim.view_move_left_show,
                                R.anim.view_move_left_hide);
                    }
                });
            }
        }

        int getContentItemCount() {
            return gradeList == null ? 0 : gradeList.size();
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so nothing is drawn before the background task
            // delivers; otherwise the header is added to the grade count.
            return gradeList == null ? 0 : headerCount + gradeList.size();
        }

        @Override
        public long getItemId(int position) {
            int type = getItemViewType(position);
            if (type == ITEM_TYPE_CONTENT) {
                // Content rows use the grade's id, which equals its array index; the header gets
                // -1.
                return gradeList.get(position - headerCount).getId();
            }
            return -1;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView tv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.tv = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * 内容项的viewHolder
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        final TextView tv;
        final TextView tvCount;

        ContentViewHolder(View itemView) {
            super(itemView);
            this.tv = itemView.findViewById(R.id.tv);
            this.tvCount = itemView.findViewById(R.id.tv_count);
        }
    }

    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Add left, right and bottom spacing for all of the rows
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top spacing only for the first row
            if (parent.getChildAdapterPosition(view) == 0) {
                // Every row already gets bottom space, so giving top space only to adapter
                // position 0 keeps the gap between rows one space wide instead of two.
                outRect.top = space;
            }
        }
    }

    /**
     * Takes the Grade array built in onCreate, fills in the counts in the background and returns
     * the same array to the main thread.
     */
    private static class DataLoadTask extends AsyncTask<Grade, Void, Grade[]> {
        private WeakReference<CatelogGradeActivity> activityReference;

        // only retain a weak reference to the activity
        DataLoadTask(CatelogGradeActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected Grade[] doInBackground(Grade... grades) {
            DataLoader dataLoader = new DataLoader(Commons.language);
            List<Poem> poems = dataLoader.getExtraList();
            // Each poem adds one to grades[level], where level is its grade string parsed as an
            // int; the value must lie in 0..length-1, since a non-numeric grade throws
            // NumberFormatException and an out-of-range one throws ArrayIndexOutOfBoundsException.
            for (Poem poem : poems
            ) {
                int level = Integer.parseInt(poem.getGrade());
                grades[level].setCount(grades[level].getCount() + 1);
            }

            return grades;
        }

        // doInBackground方法执行后的结果会传入此方法中
        @Override
        protected void onPostExecute(Grade[] result) {
            // A null reference means the activity was already collected, so there is no adapter to
            // update.
            CatelogGradeActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            // The array is copied into a new ArrayList that the adapter keeps as its list.
            ArrayList<Grade> gradeList = new ArrayList<>(Arrays.asList(result));
            activity.adapter.setGradeList(gradeList);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
