/*
 * Shows the user's favorite poems as a numbered list, loading them on a worker thread through
 * DataLoader and passing them to the adapter through a main-looper Handler. Tapping a row opens
 * ContentActivity for a result, and the remembered position is used to drop the row if the poem is
 * no longer a favorite. A long press offers removing or opening the poem. When a cached .amr
 * recording exists for the poem, it also offers deleting, exporting or sharing the recording.
 * recordFile is shared between the long-press dialog and onActivityResult, and it is kept in the
 * saved instance state.
 */
package org.vv.tang300;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.MD5Utils;
import org.vv.vo.Poem;

public class FavoriteActivity extends AdActivity {
    private static final String TAG = FavoriteActivity.class.getSimpleName();
    /**
     * Message codes for the main-thread handler. Load_Complete is 4097, and only that code makes
     * the callback update the list.
     */
    private static final int Load_Data = 4096;
    private static final int Load_Complete = Load_Data + 1;
    /**
     * Request codes that let onActivityResult tell the export picker's result apart from the
     * return from the detail screen.
     */
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    private static final int REQUEST_CODE_FOR_DETAILS = 110;

    RecyclerView recyclerView;
    MyAdapter adapter;
    /**
     * This field is replaced by the loader thread. After setList, the adapter holds the same
     * object, so a removal made through either reference changes what the adapter shows.
     */
    List<Poem> list = new ArrayList<>();

    /**
     * The recording chosen by the most recent long press. The export result reads it later, so it
     * must survive recreation of the activity.
     */
    private File recordFile;
    /**
     * Adapter position of the row last opened for details. -1 means no row has been opened yet,
     * and onActivityResult then skips the removal.
     */
    private int currentPoemId = -1;

    /**
     * Bound to the main looper so that the callback, which touches the adapter, runs on the UI
     * thread even when messages come from the loader thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending recording, because the document picker's result may be delivered to
        // a newly created instance.
        if (savedInstanceState != null) {
            recordFile = (File) savedInstanceState.getSerializable("recordFile");
        }
        setContentView(R.layout.activity_favorite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Blanks the toolbar title.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        // Toolbar back closes with the same right-slide animation that onKeyDown uses for the back
        // key.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MyAdapter();
        // A grid with a span of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, RecyclerView.VERTICAL, 1, getResources().getColor(R.color.gray)));
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        handler.sendEmptyMessage(Load_Data);
        // The list field is assigned before Load_Complete is sent, so the handler always reads the
        // freshly loaded list.
        new Thread(() -> {
            DataLoader dataLoader = new DataLoader(Commons.language);
            list = dataLoader.getFavoriteList(FavoriteActivity.this);
            Log.d(TAG, "favorite size : " + list.size());
            handler.sendEmptyMessage(Load_Complete);
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("recordFile", recordFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_CREATE_FILE) {
                if (data != null) {
                    Uri uri = data.getData();
                    Uri fromuri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fromuri = FileProvider.getUriForFile(getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, recordFile);
                    } else {
                        fromuri = Uri.fromFile(recordFile);
                    }
                    // Copies the cached recording into the document the user created and shows a
                    // Snackbar saying whether the recording was saved.
                    Snackbar.make(recyclerView, exportFileFromUri(fromuri, uri) ? "录音已保存" : "录音保存失败", Snackbar.LENGTH_LONG).show();
                }
            } else if (requestCode == REQUEST_CODE_FOR_DETAILS) {
                if(currentPoemId >= 0){
                    // A missing extra defaults to false, so that case also removes the row.
                    boolean isFavorite = data.getBooleanExtra("favoriteState", false);
                    if(!isFavorite){
                        list.remove(currentPoemId);
                        adapter.notifyItemRemoved(currentPoemId);
                        // The range change rebinds the rows that follow, so their number labels
                        // and their captured click positions shift down by one.
                        adapter.notifyItemRangeChanged(currentPoemId, list.size());
                    }
                }
                // Runs whenever a detail screen returns, so recording icons and numbering reflect
                // any change made there.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks. If either stream cannot be opened, nothing is written, and an
     * IOException is printed; the result says whether the whole file was copied.
     */
    private boolean exportFileFromUri(Uri fromUri, Uri toUri) {
        try (InputStream is = getContentResolver().openInputStream(fromUri);
             OutputStream os = getContentResolver().openOutputStream(toUri)) {
            int len;
            byte[] buf = new byte[1024];
            if (is != null && os != null) {
                // Stops at end of stream, where read returns -1. A zero-length read also ends the
                // loop.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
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
        /* 取得扩展名*/
        String end = fName.substring(fName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
        /* 按扩展名的类型决定MIME*/
        if (end.equals("mp3") || end.equals("aac") || end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")) {
            type = "image";
        } else {
            type = "*";
        }
        type += "/" + end;
        return type;
    }

    /**
     * Returns true for every message, so the Handler does no further dispatch of its own.
     */
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == Load_Complete) {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {

        /**
         * This field shadows the activity's list. It stays null until the first Load_Complete, and
         * getItemCount reports 0 until then.
         */
        private List<Poem> list;

        public List<Poem> getList() {
            return list;
        }

        public void setList(List<Poem> list) {
            this.list = list;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder( VH holder, int position) {
            Poem poem = list.get(position);
            // Rows are numbered from 1 by position, so the labels must be rebound after a removal.
            holder.tvSum.setText(String.valueOf(position + 1));
            holder.tvTitle.setText(MessageFormat.format("《{0}》", poem.getTitle()));
            holder.tvType.setText(MessageFormat.format("{0} {1}",poem.getAuthor(), poem.getType()));
            // A recording is looked up in the cache directory by the MD5 of author plus title with
            // an .amr suffix. The icon shows only when that file exists.
            File file = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
            if (file.exists()) {
                holder.ivRecord.setVisibility(View.VISIBLE);
            } else {
                holder.ivRecord.setVisibility(View.GONE);
            }
            // The position is captured at bind time and stays correct only because every removal
            // triggers a rebind of the rows after it.
            holder.itemView.setOnClickListener(view -> {
                currentPoemId = position;
                Intent intent = new Intent(FavoriteActivity.this, ContentActivity.class);
                intent.putExtra("poem", poem);
                intent.putExtra("isShowFavorite", false);
                startActivityForResult(intent, REQUEST_CODE_FOR_DETAILS);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });
            holder.itemView.setOnLongClickListener(view -> {
                // Sets the shared recordFile before the dialog opens, so the export and share
                // options, and the later export result, all act on this poem's recording.
                recordFile = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
                String[] options;
                // Option indexes match the switch cases below. Cases 2 to 4 can only be chosen
                // when the recording exists, because the shorter list has just two entries.
                if(recordFile.exists()){
                    options = new String[]{
                            getString(R.string.favority_remove), getString(R.string.favorite_open),
                            getString(R.string.record_remove), getString(R.string.record_export), getString(R.string.record_share)
                    };
                }else {
                    options = new String[]{
                            getString(R.string.favority_remove), getString(R.string.favorite_open)
                    };
                }
                new AlertDialog.Builder(FavoriteActivity.this)
                        .setTitle(R.string.favority_option_title)
                        .setItems(options, (dialog, which) -> {
                            switch (which) {
                                case 0://remove from favorite
                                    int language = Commons.language;
                                    // Removes the poem from stored favorites first, then from the
                                    // in-memory list shown by the adapter.
                                    new DataLoader(language).removeFavorite(FavoriteActivity.this, poem);
                                    list.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, list.size());
                                    break;
                                case 1://open this favorite
                                    currentPoemId = position;
                                    Intent intent = new Intent(FavoriteActivity.this, ContentActivity.class);
                                    intent.putExtra("poem", poem);
                                    intent.putExtra("isShowFavorite", false);
                                    startActivityForResult(intent, REQUEST_CODE_FOR_DETAILS);
                                    overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                                    break;
                                case 2://remove record
                                    // The row is refreshed only if the deletion succeeded, which
                                    // hides its recording icon.
                                    if(recordFile.delete()){
                                        adapter.notifyItemChanged(position);
                                    }
                                    break;
                                case 3://export record
                                    // Opens the system picker to create a document. The copy
                                    // itself happens in onActivityResult under
                                    // REQUEST_CODE_FOR_CREATE_FILE. The suggested file name is
                                    // author-title.
                                    Intent intent1 = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                    intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent1.setType(getMIMEType(recordFile));
                                    intent1.putExtra(Intent.EXTRA_TITLE, MessageFormat.format("{0}-{1}", poem.getAuthor(), poem.getTitle()));
                                    startActivityForResult(intent1, REQUEST_CODE_FOR_CREATE_FILE);
                                    break;
                                case 4://share record
                                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                                    Uri audioUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        audioUri = FileProvider.getUriForFile(getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, recordFile);
                                        // The read grant lets the receiving app open the content
                                        // URI.
                                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        audioUri = Uri.fromFile(recordFile);
                                    }
                                    Log.d(TAG, "recordFile : "+recordFile.getAbsolutePath());
                                    Log.d(TAG, "audioUri : "+audioUri);
                                    intent2.setDataAndType(audioUri, "audio/*");
                                    intent2.putExtra(Intent.EXTRA_STREAM, audioUri);
                                    startActivity(Intent.createChooser(intent2, "share"));
                                    break;
                            }

                        })
                        .create()
                        .show();

                return true;
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the adapter has no list yet, so a layout pass before loading finishes
            // does not fail.
            return list == null ? 0 : list.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row and reused on every bind.
         */
        public class VH extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvType;
            TextView tvSum;
            ImageView ivRecord;
            VH(View itemView) {
                super(itemView);
                tvSum = itemView.findViewById(R.id.tv_sum);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvType = itemView.findViewById(R.id.tv_type);
                ivRecord = itemView.findViewById(R.id.iv_record);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same right-slide animation as the toolbar
        // button, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
