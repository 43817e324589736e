/*
 * Shows an author's introduction, followed by a list of that author's poems, over a randomly
 * chosen encrypted background. The intent extras "authorIntro" and "author" supply the text and
 * the lookup key. LoadAuthorPoemsTask queries DataLoader off the main thread, then adds a heading
 * and one clickable row per poem to container; each row opens ContentActivity with its poem.
 * Because the class extends AdActivity, setting the layout here also starts ad loading.
 */
package org.vv.tang300;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.BackgroundUtils;
import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.FileEncryptUtils;
import org.vv.vo.Poem;

public class AuthorIntroActivity extends AdActivity {
    private static final String TAG = "AuthorIntroActivity";
    LinearLayout container;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through AdActivity.setContentView, which may load the banner and native ads
        // into this layout.
        setContentView(R.layout.activity_author_intro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        // Stays null if creating the cipher fails.
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The index runs from 0 to MAX_IMAGES - 1; e.g. 12 opens "bg/bg12".
        int mNumber = new Random().nextInt(BackgroundUtils.MAX_IMAGES);
        Bitmap bm = null;
        try (InputStream input = new CipherInputStream(getResources().getAssets().open("bg/bg" + mNumber), cipher)) {
            bm = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout constraintLayout = findViewById(R.id.ll_root);
        if (null != bm) {
            constraintLayout.setBackground(new BitmapDrawable(getResources(), bm));
        }

        Intent starter = getIntent();
        // getStringExtra returns null when an extra is absent; a null intro shows as empty text,
        // and a null author is still passed to the task.
        String authorIntro = starter.getStringExtra("authorIntro");
        String author = starter.getStringExtra("author");

        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(authorIntro);
        // container must be assigned before the task's results arrive, because onPostExecute adds
        // views to it on the main thread.
        container = findViewById(R.id.container);
        new LoadAuthorPoemsTask(this).execute(author);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private static class LoadAuthorPoemsTask extends AsyncTask<String, Integer, List<Poem>> {
        /**
         * A weak reference lets a finished activity be collected while the query is still running.
         */
        private WeakReference<AuthorIntroActivity> activityReference;

        LoadAuthorPoemsTask(AuthorIntroActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected List<Poem> doInBackground(String... strings) {
            // strings[0] is the author passed to execute; DataLoader uses the Commons.language
            // setting.
            return new DataLoader(Commons.language).getList(strings[0]);
        }

        @Override
        protected void onPostExecute(List<Poem> poemList) {
            AuthorIntroActivity activity = activityReference.get();
            // 页面已被回收时不再添加列表
            if (activity == null) {
                return;
            }

            // The heading appears only when at least one poem was found; an empty list adds
            // nothing to the screen.
            if (poemList.size() > 0) {
                // Inflating against a throwaway LinearLayout with attachToRoot false gives the
                // view LinearLayout params without attaching it to that parent.
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_relation_poem_title, new LinearLayout(activity), false);
                activity.container.addView(tv);
            }
            for (int i = 0; i < poemList.size(); i++) {
                Poem poem = poemList.get(i);
                LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.list_item_more, new LinearLayout(activity), false);
                TextView tvTitle = ll.findViewById(R.id.tv_title);
                TextView tvType = ll.findViewById(R.id.tv_type);
                activity.container.addView(ll);
                // Wraps the title in book-title marks, e.g. "Title" becomes 《Title》.
                tvTitle.setText(MessageFormat.format("《{0}》", poem.getTitle()));
                // Shows the author and the type separated by a space.
                tvType.setText(MessageFormat.format("{0} {1}", poem.getAuthor(), poem.getType()));
                ll.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, ContentActivity.class);
                    // The poem is sent as an extra, which compiles only if Poem is Serializable or
                    // Parcelable.
                    intent.putExtra("poem", poem);
                    activity.startActivity(intent);
                    // A left slide, mirroring the right slide used when going back.
                    activity.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                });
            }
        }
    }
}
