/*
 * Lists the poems of one grade, received as the "grade" extra, and manages the voice recordings
 * cached for them. DataLoadTask loads the poems by grade off the main thread and hands them to the
 * adapter, which marks rows whose recording file exists in the cache directory. A tap opens
 * ContentExtraActivity for a result, after which the list is rebound; a long press on a recorded
 * row offers delete, export through the document picker, or share. The recordFile field carries
 * the chosen recording from the long press to onActivityResult and is kept across recreation
 * through the saved state.
 */
package org.vv.tang300;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.FileEncryptUtils;
import org.vv.business.MD5Utils;
import org.vv.vo.Grade;
import org.vv.vo.Poem;

public class CatelogGradePoemActivity extends AdActivity {
    private static final String TAG = "CatelogGradePoemActivity";
    /**
     * Request code for the ACTION_CREATE_DOCUMENT export; onActivityResult copies recordFile to
     * the returned Uri only for this code.
     */
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    MyRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    TextView tvTitle;
    Grade grade;
    /**
     * Set by each long press to that row's recording; read by the dialog buttons and by the export
     * result.
     */
    private File recordFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The document picker can outlive this activity instance, so the recording chosen for
            // export is restored here before onActivityResult reads it.
            recordFile = (File) savedInstanceState.getSerializable("recordFile");
        }

        setContentView(R.layout.activity_catelog_grade_poem);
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
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new MyRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        // Sent by CatelogGradeActivity as a Serializable; it must be present, since its name fills
        // the title and it is the task's only argument.
        grade = (Grade) this.getIntent().getSerializableExtra("grade");
        tvTitle = findViewById(R.id.tv_app_title);
        tvTitle.setText(MessageFormat.format(this.getString(R.string.grade_poem_title), grade.getName()));

        Bitmap bgBitmap = null;
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decrypted while read, as on the grade list screen but from a different asset; if no
        // bitmap results, the layout keeps its own background.
        try (InputStream input = new CipherInputStream(this.getResources().getAssets().open("bg/bg87"), cipher)) {
            bgBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConstraintLayout ll_root = findViewById(R.id.ll_root);
        if (bgBitmap != null) {
            ll_root.setBackground(new BitmapDrawable(this.getResources(), bgBitmap));
        }
        // The list stays empty until the background task sets the poems.
        new DataLoadTask(this).execute(grade);
    }

    public int dpToPx(int dp) {
        // Uses horizontal dpi over the 160 dpi baseline; e.g. xdpi 480 gives density 3, so 10 dp
        // becomes 30 px.
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round((float) dp * density);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same slide-right exit as the toolbar arrow; returning true keeps the default back
            // handling from running.
            finish();
            CatelogGradePoemActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen recording across recreation; null is stored when no recorded row has
        // been long-pressed yet.
        outState.putSerializable("recordFile", recordFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing.
        if (resultCode == RESULT_OK) {
            // REQUEST_CODE_FOR_CREATE_FILE is the export. Any other successful result, such as 0x1234 from
            // ContentExtraActivity, rebinds the list so record icons reflect the cache dir again.
            if (requestCode == REQUEST_CODE_FOR_CREATE_FILE) {
                // data carries the destination Uri the user picked; without it nothing is copied
                // and no message is shown.
                if (data != null) {
                    Uri uri = data.getData();
                    Uri uriFiled;
                    // The source is opened through the content resolver, so from API 24 it is
                    // addressed by a FileProvider content Uri with the app's authority, and below
                    // that by a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uriFiled = FileProvider.getUriForFile(
                                getApplicationContext(),
                                Constants.FILE_CONTENT_FILEPROVIDER,
                                recordFile);
                    } else {
                        uriFiled = Uri.fromFile(recordFile);
                    }
                    // The copy result picks the saved or the failed message.
                    Snackbar.make(recyclerView, exportFileFromUri(uriFiled, uri) ? "录音已保存" : "录音保存失败", Snackbar.LENGTH_LONG).show();
                }
            } else
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Both streams are closed by try-with-resources;
     * a null stream copies nothing, and an IOException is logged. The result says whether the
     * whole file was copied.
     */
    private boolean exportFileFromUri(Uri fromUri, Uri toUri) {
        try (InputStream is = getContentResolver().openInputStream(fromUri);
             OutputStream out = getContentResolver().openOutputStream(toUri)) {

            byte[] buffers = new byte[1024];
            int byteread = 0;
            if (is != null && out != null) {
                while ((byteread = is.read(buffers)) > 0) {
                    out.write(buffers, 0, byteread);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getMIMEType(File f) {
        String type;
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());

        /* 依扩展名的类型决定MimeType */
        if (end.equals("mp3") || end.equals("aac") || end.equals("amr")
                || end.equals("mpeg") || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg")) {
            type = "image";
        } else {
            type = "*";
        }
        type += "/" + end;
        return type;
    }

    /**
     * Rows map one to one onto poems, with no header row.
     */
    class MyRecyclerViewAdapter extends RecyclerView.Adapter<ContentViewHolder> {
        List<Poem> poems;

        public List<Poem> getPoems() {
            return poems;
        }

        public void setPoems(List<Poem> items) {
            this.poems = items;
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, final int position) {
            // Row number from position + 1, title in 《》, dynasty with author, and source fill the
            // four text views.
            Poem poem = poems.get(position);

            holder.tvSum.setText(String.valueOf(position + 1));
            holder.tvTitle.setText(MessageFormat.format("《{0}》", poem.getTitle()));
            holder.tvType.setText(MessageFormat.format("{0} - {1}",
                    poem.getChaodai(), poem.getAuthor()));
            holder.tvFrom.setText(poem.getFrom());
            // A poem's recording is named by the MD5 of author plus title with an .amr suffix in
            // the cache directory, so the icon shows exactly when that file exists; the long-press
            // handler rebuilds the same name.
            File recordFile = new File(CatelogGradePoemActivity.this.getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
            if (recordFile.exists())
                holder.ivRecord.setVisibility(View.VISIBLE);
            else
                holder.ivRecord.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent1 = new Intent(CatelogGradePoemActivity.this, ContentExtraActivity.class);
                intent1.putExtra("poem", poem);
                intent1.putExtra("appTitle", CatelogGradePoemActivity.this.getString(R.string.tv_grade_title));
                // 0x1234 is the request code; its RESULT_OK return rebinds the list in
                // onActivityResult so the icons match the cache again.
                CatelogGradePoemActivity.this.startActivityForResult(intent1, 0x1234);
                CatelogGradePoemActivity.this.overridePendingTransition(R.anim.view_move_left_show,
                        R.anim.view_move_left_hide);
            });

            // 长按弹出对话框
            holder.itemView.setOnLongClickListener(v -> {
                // Looks up the poem by the position captured when the row was bound.
                Poem poem1 = poems.get(position);
                /* 该诗的录音文件 */
                CatelogGradePoemActivity.this.recordFile = new File(CatelogGradePoemActivity.this.getCacheDir(), MD5Utils.toMd5(poem1.getAuthor() + poem1.getTitle()) + ".amr");
                // No recording means no menu; returning true still consumes the long press so no
                // click follows.
                if (!CatelogGradePoemActivity.this.recordFile.exists()) {
                    return true;
                }

                new AlertDialog.Builder(CatelogGradePoemActivity.this)
                        .setTitle("请选择功能")
                        .setNeutralButton("删除录音", (dialog, which) -> {
                            dialog.dismiss();
                            // After deleting, rebinding hides the row's record icon since the file
                            // no longer exists.
                            CatelogGradePoemActivity.this.recordFile.delete();
                            adapter.notifyDataSetChanged();
                        })
                        .setNegativeButton("导出录音", (dialog, which) -> {
                            // The picker creates a document named author-title with the
                            // recording's MIME type; its Uri comes back to onActivityResult under
                            // REQUEST_CODE_FOR_CREATE_FILE.
                            Intent audio = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                                    .addCategory(Intent.CATEGORY_OPENABLE)
                                    .setType(getMIMEType(CatelogGradePoemActivity.this.recordFile))
                                    .putExtra(Intent.EXTRA_TITLE, poem1.getAuthor() + "-" + poem1.getTitle());
                            startActivityForResult(audio, REQUEST_CODE_FOR_CREATE_FILE);
                            dialog.dismiss();
                        })
                        .setPositiveButton("分享录音", (dialog, which) -> {
                            dialog.dismiss();
                            Uri uriForFile;
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // From API 24 the recording is shared as a FileProvider content Uri
                            // with a read grant for the receiving app; older versions share a file
                            // Uri.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uriForFile = FileProvider.getUriForFile(
                                        getApplicationContext(),
                                        Constants.FILE_CONTENT_FILEPROVIDER,
                                        CatelogGradePoemActivity.this.recordFile);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uriForFile = Uri.fromFile(CatelogGradePoemActivity.this.recordFile);
                            }
                            shareIntent.setDataAndType(uriForFile, "audio/*");
                            // The Uri is set both as data and as EXTRA_STREAM, with a generic
                            // audio type.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);

                            startActivity(Intent.createChooser(shareIntent, "share"));
                        })
                        .create().show();
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return poems == null ? 0 : poems.size();
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSum;
        final TextView tvTitle;
        final TextView tvType;
        final TextView tvFrom;
        final ImageView ivRecord;

        ContentViewHolder(View itemView) {
            super(itemView);
            this.tvSum = itemView.findViewById(R.id.tv_sum);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
            this.tvType = itemView.findViewById(R.id.tv_type);
            this.ivRecord = itemView.findViewById(R.id.iv_record);
            this.tvFrom = itemView.findViewById(R.id.tv_from);
        }
    }

    /**
     * Pads every row equally on all four sides, unlike the grade screen's version, which adds top
     * space only to the first row.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Add spacing on all sides for all of the rows
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    /**
     * Loads the poems for the single Grade passed to execute; only grades[0] is used.
     */
    private static class DataLoadTask extends AsyncTask<Grade, Void, List<Poem>> {
        private WeakReference<CatelogGradePoemActivity> activityReference;

        // only retain a weak reference to the activity
        DataLoadTask(CatelogGradePoemActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected List<Poem> doInBackground(Grade... grades) {
            DataLoader dataLoader = new DataLoader(Commons.language);
            return dataLoader.getExtraListByGrade(grades[0]);
        }

        // doInBackground方法执行后的结果会传入此方法中
        @Override
        protected void onPostExecute(List<Poem> result) {
            CatelogGradePoemActivity activity = activityReference.get();
            // Skips the update when the activity is finishing as well as when it has been
            // collected.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.adapter.setPoems(result);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
