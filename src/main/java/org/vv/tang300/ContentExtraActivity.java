/*
 * Shows one poem from the launching Intent with a PY toggle, adjustable font size, favorites, copy
 * and share, a voice recording made by the user, and an AI reading fetched over the network.
 * ContentViewModel holds the poem, text-size mode and PY flag as LiveData; observers registered in
 * onCreate redraw the views and save the mode to the "config" preferences when those values
 * change. Recording writes a temporary AMR file in the cache dir, which is then copied over or
 * merged into a per-poem file. One MediaPlayer plays both that file and the AI clips. The clips
 * are fetched on a background thread that reports progress, success or failure to a main-looper
 * Handler, which plays them in sequence while highlighting the matching lines.
 */
package org.vv.tang300;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.AISoundUtils;
import org.vv.business.AmrMergeTools;
import org.vv.business.AuthorUtils;
import org.vv.business.Commons;
import org.vv.business.ContentViewModel;
import org.vv.business.DataLoader;
import org.vv.business.FileEncryptUtils;
import org.vv.business.MD5Utils;
import org.vv.business.NetworkUtils;
import org.vv.business.PaintUtils;
import org.vv.vo.Author;
import org.vv.vo.Poem;

/**
 * 诗词内容页
 */
public class ContentExtraActivity extends AdActivity {
    /**
     * Message codes sent from the AI download thread to the handler: success starts playback,
     * failure restores the buttons, and status carries a percentage in arg1.
     */
    private static final int AI_SOUND_DOWNLOAD_SUCCESS = 0x1000;
    private static final int AI_SOUND_DOWNLOAD_FAILURE = 0x1001;
    private static final int AI_SOUND_DOWNLOAD_STATUS = 0x1002;
    /**
     * 日志标识
     */
    private static final String TAG = "ContentExtraActivity";

    Button btnAIRead;
    AISoundUtils aiSoundUtils;
    TextView btnPY;
    LinearLayout container;
    TextView tvTitle;
    TextView tvAuthor;
    PYView tvContentPY;
    TextView tvDesc;
    TextView tvZhu;
    ImageView ivEnter;
    TextView tvAuthorPY;
    TextView tvFavorite;
    LinearLayout recordBar;
    ImageView ivFontSmall;
    ImageView ivFontBig;
    ImageButton ibPlay;
    Button btnRecord;
    /**
     * Reading speed handed to AISoundUtils.getAllSounds, read from the "ai_sound_speed" preference
     * with a default of 3.
     */
    int aiSoundSpeed;
    /**
     * 诗词
     */
    private Poem poem;
    /**
     * 是否正在录音
     */
    boolean isRecording = false;
    /**
     *  作者
     */
    Author author = null;
    /**
     * 录音文件名称
     */
    String recordFileName;
    /**
     * 录音文件
     */
    File recordFile;
    /**
     * 录音临时文件
     */
    File recordTmpFile;
    /**
     * 录音开始时间，停止后为录音时长
     */
    long recordTime;
    /**
     * Created in onCreate before setPoem, because the poem observer and the favorite handlers call
     * hasFavorite on it.
     */
    DataLoader dataLoader;
    /**
     * 录音播放器
     */
    MediaPlayer mediaPlayer;
    /**
     * 录音机
     */
    MediaRecorder mediaRecorder;
    /**
     * 视图模型
     */
    private ContentViewModel contentViewModel;

    /**
     * Clips of the current AI reading in play order; replaced by a new list on each download and
     * set to null by the worker when getAllSounds fails.
     */
    List<File> soundFiles;
    /**
     * Position of the next clip to play; playSound increments it only after a clip has started, so
     * it also tells the completion listener when the sequence is finished.
     */
    int aiSoundFileIndex = 0;
    /**
     * Paragraph texts from the last download, kept so showHighLightParagraph can map a clip index
     * to the lines it covers.
     */
    List<String> paragraphs;
    /**
     * Bound to the main looper so messages from the download thread are handled on the UI thread,
     * where views may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_extra);

        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        // Index layout of a POEM_FONT_SIZE row as used here: 0 title, 1 author, 2 content, 3
        // description and notes.
        contentViewModel.getTextSizeMutableLiveData().observe(this, textSizeMode -> {
            Log.d(TAG, MessageFormat.format("textSizeMode : {0}", textSizeMode));
            int[] fontSize = Commons.POEM_FONT_SIZE[textSizeMode];
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize[0]);
            tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize[1]);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize[3]);
            tvZhu.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize[3]);
            // The author PY line is half the content size; for a row whose content size is 20, it
            // is set to 10sp.
            tvAuthorPY.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize[2] * 0.5f);
            // The content view receives a pixel value, converted from sp with the display metrics,
            // rather than an sp unit.
            tvContentPY.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize[2], getResources().getDisplayMetrics()));
            tvContentPY.redrew();
            saveTextSizeMode();
        });

        // Reads the poem field rather than the LiveData value, so the field must already be set;
        // it is assigned before the deferred setShowPY call at the end of onCreate.
        contentViewModel.getPyMutableLiveData().observe(this, isShowPY -> {
            if (isShowPY) {
                btnPY.setText(getString(R.string.hide_py));
                String titlePY = AuthorUtils.getTitlePY(poem.getTitle(), Commons.language);
                // An empty PY title leaves the current title text in place.
                if (!TextUtils.isEmpty(titlePY)) {
                    tvTitle.setText(PaintUtils.formatPY(titlePY));
                }
                tvAuthorPY.setVisibility(View.VISIBLE);
            } else {
                btnPY.setText(getString(R.string.show_py));
                tvTitle.setText(poem.getTitle());
                tvAuthorPY.setVisibility(View.INVISIBLE);
            }
            tvContentPY.setShowPY(isShowPY);
            tvContentPY.redrew();
            savePYMode();
        });

        contentViewModel.getPoemMutableLiveData().observe(this, poem -> {
            initBackgroundBitmap(poem);
            tvTitle.setText(poem.getTitle());
            tvAuthor.setText(MessageFormat.format("{0}  {1}", poem.getChaodai(), poem.getAuthor()));
            tvFavorite.setText(dataLoader.hasFavorite(this, poem) ? R.string.already_favorite : R.string.add_favorite);
            tvDesc.setText(Html.fromHtml(poem.getDesc()));
            tvZhu.setText(TextUtils.isEmpty(poem.getZhu()) ? "" : Html.fromHtml(poem.getZhu()));

            // The intro lookup decides whether the author line, its PY line and the arrow lead
            // anywhere; a null author makes the click on tvAuthor do nothing.
            author = new AuthorUtils().getIntro(poem.getAuthor(), Commons.language);
            // 有作者简介才显示箭头
            if (author != null) {
                ivEnter.setVisibility(View.VISIBLE);
            } else {
                ivEnter.setVisibility(View.GONE);
            }

            tvAuthorPY.setText(AuthorUtils.getAuthorPY(poem.getAuthor(), Commons.language));
            tvContentPY.setPyContent(poem.getPy());
        });

        initToolbar();
        initView();
        aiSoundUtils = new AISoundUtils();
        findViewById(R.id.tv_to_show).setOnClickListener(v -> {
            Intent intent = new Intent(ContentExtraActivity.this, PoemShowActivity.class);
            intent.putExtra("poem", contentViewModel.getPoem());
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });
        // Only flips the flag in the view model; the PY observer above updates the views and saves
        // the preference.
        btnPY.setOnClickListener(v -> {
            contentViewModel.switchShowPY();
        });
        tvFavorite.setOnClickListener(v -> {
                    // Toggles the favorite; the label is updated here because the poem observer
                    // sets it only when the poem is loaded.
                    if (!dataLoader.hasFavorite(this, contentViewModel.getPoem())) {
                        dataLoader.addFavorite(this, contentViewModel.getPoem());
                        Toast.makeText(this, R.string.add_favorite_success_tip, Toast.LENGTH_SHORT).show();
                        tvFavorite.setText(R.string.already_favorite);
                    } else {
                        dataLoader.removeFavorite(this, contentViewModel.getPoem());
                        tvFavorite.setText(R.string.add_favorite);
                    }
                }
        );
        // The arrow and the PY author line both forward to tvAuthor's handler, so the author page
        // is opened in one place only.
        ivEnter.setOnClickListener(v -> {
            tvAuthor.performClick();
        });
        tvAuthorPY.setOnClickListener(v -> {
            tvAuthor.performClick();
        });
        tvAuthor.setOnClickListener(v -> {
            if (author != null) {
                Intent intent = new Intent(ContentExtraActivity.this, AuthorIntroActivity.class);
                intent.putExtra("authorIntro", contentViewModel.getPoem().getAuthor() + "：" + author.getIntro());
                intent.putExtra("author", contentViewModel.getPoem().getAuthor());
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            }
        });

        tvContentPY.setOnLongClickListener(v -> {
            contentOptionDialog();
            return true;
        });

        ivFontSmall.setOnClickListener(v -> {
            // Steps one mode down; a step below TEXT_SIZE_TINY is dropped, so pressing at the
            // smallest size changes nothing.
            int textMode = contentViewModel.getTextSizeMode();
            textMode--;
            if (textMode >= Commons.TEXT_SIZE_TINY) {
                contentViewModel.setTextSizeMode(textMode);
            }
        });

        ivFontBig.setOnClickListener(v -> {
            // Steps one mode up, capped at TEXT_SIZE_HUGE2 in the same way.
            int textMode = contentViewModel.getTextSizeMode();
            textMode++;
            if (textMode <= Commons.TEXT_SIZE_HUGE2) {
                contentViewModel.setTextSizeMode(textMode);
            }
        });

        ibPlay.setOnClickListener(v -> playRecord());

        // The same button starts and stops recording, with isRecording choosing the branch;
        // without the microphone permission it only requests it.
        btnRecord.setOnClickListener(v -> {
            if (XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
                if (!isRecording) {
                    btnRecord.setText(R.string.record_stop);
                    startRecord();
                    // Holds the start time here; after stopping, the same field is overwritten
                    // with the elapsed milliseconds.
                    recordTime = System.currentTimeMillis();
                } else {
                    stopRecord();
                    btnRecord.setText(R.string.record_start);
                    // 录音时间超过2秒才保存
                    recordTime = System.currentTimeMillis() - recordTime;
                    // For a recording stopped 1500 ms after starting, recordTime is 1500, so the
                    // tip is shown and the temporary file is kept without being copied.
                    if (recordTime < 2000) {
                        Toast.makeText(this, R.string.record_tip1, Toast.LENGTH_SHORT).show();
                    } else {
                        // 文件已经存在，询问是否覆盖
                        if (recordFile.exists()) {
                            showRecordFileCoverDialog();
                        } else {
                            try {
                                copyFile(recordTmpFile, recordFile);
                            } catch (IOException e) {
                                Log.e(TAG, "复制失败！！！");
                            }
                            // Deleted even when the copy fails, so a later recording always starts
                            // from a fresh temporary file.
                            recordTmpFile.delete();
                        }
                    }
                }
            } else {
                requestAudioPermission();
            }
        });

        // The record bar's visibility comes from the "record_bar_visible" preference and is shown
        // when the key is absent.
        boolean visible = getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("record_bar_visible", true);
        if (visible) {
            recordBar.setVisibility(View.VISIBLE);
        } else {
            recordBar.setVisibility(View.GONE);
        }

        aiSoundSpeed = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("ai_sound_speed", 3);
        dataLoader = new DataLoader(Commons.language);
        poem = (Poem) getIntent().getSerializableExtra("poem");

        btnAIRead.setOnClickListener(v -> {
            playAISound(poem, true);
        });

        // The recording name is the MD5 of author plus title, so each poem gets its own file in
        // the cache dir, while all poems share the one "tmp.amr" file.
        recordFileName = MD5Utils.toMd5(poem.getAuthor() + poem.getTitle());
        recordFile = new File(getCacheDir(), recordFileName + ".amr");
        recordTmpFile = new File(getCacheDir(), "tmp.amr");
        mediaRecorder = new MediaRecorder();
        mediaPlayer = new MediaPlayer();
        // Default completion handler for playing the recording; AI playback replaces it while a
        // reading is running.
        mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));

        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        int fontSizeMode = getSharedPreferences("config", Context.MODE_PRIVATE).getInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
        // Setting the poem after the observers are registered lets the poem observer fill the
        // views from it.
        contentViewModel.setPoem(poem);
        // Text size and PY mode are applied in a posted task, so they run after onCreate returns,
        // once the content view has been attached.
        tvContentPY.post(() -> {
            contentViewModel.setTextSizeMode(fontSizeMode);
            contentViewModel.setShowPY(config.getBoolean(Commons.KEY_SHOW_PY, true));
        });
    }

    private void contentOptionDialog() {
        String[] items = {getString(R.string.copy), getString(R.string.share)};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.option))
                .setItems(items, (dialog, which) -> {
                    // Turns "<br/>" tags into newlines and removes full-width spaces before
                    // copying or sharing the text.
                    String poemText = contentViewModel.getPoem().getPoemShare().replaceAll("<br/>", "\n").replaceAll("　", "");
                    switch (which) {
                        case 0:
                            ClipboardManager clipboard = (ClipboardManager)
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboard != null) {
                                ClipData clip = ClipData.newPlainText("text", poemText);
                                clipboard.setPrimaryClip(clip);
                            }
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, poemText);
                            // The share chooser is started with FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            break;
                    }
                })
                .create()
                .show();
    }

    /**
     * Acts as a play/stop toggle for the user's recording and does nothing while recording is in
     * progress.
     */
    private void playRecord() {
        if (isRecording) {
            return;
        }
        if (recordFile != null && recordFile.exists()) {
            if (mediaPlayer.isPlaying()) {
                // Resetting rather than pausing returns the player to its idle state, so the next
                // press starts the clip from the beginning.
                mediaPlayer.reset();
                ibPlay.setImageResource(R.drawable.ic_media_play);
            } else {
                // A reset is needed before setDataSource, which MediaPlayer accepts only in the
                // idle state.
                mediaPlayer.reset();
                try {
                    Log.d("", recordFile.getAbsolutePath());
                    mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (IllegalArgumentException | IOException | IllegalStateException | SecurityException e) {
                    e.printStackTrace();
                    return;
                }
                // Replaces any completion listener left from AI reading, so the AI sequence cannot
                // resume after this clip ends; its end shows the play icon again.
                mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));
                mediaPlayer.start();
                ibPlay.setImageResource(R.drawable.ic_media_stop);
            }
        } else {
            Toast.makeText(this, "录音文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks what to do when this poem already has a recording: overwrite it, keep it, or merge the
     * new take into it.
     */
    private void showRecordFileCoverDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.record_tip2)
                .setPositiveButton(R.string.record_tip3, (dialog1, which) -> {
                    dialog1.dismiss();
                    recordFile.delete();
                    try {
                        copyFile(recordTmpFile, recordFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "复制失败！！！");
                    }
                    recordTmpFile.delete();
                })
                .setNegativeButton(R.string.record_tip4, (dialog12, which) -> {
                    dialog12.dismiss();
                })
                .setNeutralButton(R.string.record_tip5, (dialog13, which) -> {
                    // Passes the saved file and the new take to AmrMergeTools.merge, then drops
                    // the temporary file.
                    AmrMergeTools amrMergeTools = new AmrMergeTools();
                    amrMergeTools.merge(recordFile, recordTmpFile);
                    recordTmpFile.delete();
                    dialog13.dismiss();
                })
                .create();
        Window window = dialog.getWindow();
        // The dialog is centered and uses the dialog_anim style for its window animations.
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_anim);
        dialog.show();
    }

    /**
     * Uses XXPermissions to request microphone access; on versions below M no request is made.
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                toast("获取录音权限成功");
                            } else {
                                toast("获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial sends the user to the system permission page,
                            // since the app can no longer show the prompt.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予录音权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(ContentExtraActivity.this, permissions);
                            } else {
                                toast("获取录音权限失败");
                            }
                        }
                    });
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the view model's current PY flag, so onCreate can restore it next time from
     * KEY_SHOW_PY.
     */
    private void savePYMode() {
        SharedPreferences.Editor edit = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        edit.putBoolean(Commons.KEY_SHOW_PY, contentViewModel.getPYMode());
        edit.apply();
    }

    /**
     * Saves the current text-size mode; onCreate reads it back with TEXT_SIZE_NORMAL as the
     * default.
     */
    private void saveTextSizeMode() {
        SharedPreferences.Editor edit = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        edit.putInt(Commons.KEY_TEXT_SIZE_MODE, contentViewModel.getTextSizeMode());
        edit.apply();
    }

    /**
     * Decrypts the poem's background image from the "bg/" assets folder through an AES
     * CipherInputStream and decodes it as a Bitmap.
     */
    private void initBackgroundBitmap(Poem poem) {
        Cipher aesCipher;
        try {
            aesCipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
            aesCipher = null;
        }
        // 设置背景图片
        InputStream input;
        Bitmap bitmap = null;
        try {
            input = new CipherInputStream(getResources().getAssets().open("bg/" + poem.getImg()), aesCipher);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout llRoot = findViewById(R.id.ll_root);
        // When the asset cannot be read or decoded, the layout keeps its existing background.
        if (bitmap != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Binds the view fields; it runs before any listener is attached in onCreate, which uses these
     * fields.
     */
    private void initView() {
        container = findViewById(R.id.container);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvContentPY = findViewById(R.id.tv_content);
        tvDesc = findViewById(R.id.tv_desc);
        tvZhu = findViewById(R.id.tv_zhu);
        ivEnter = findViewById(R.id.iv_enter);
        btnPY = findViewById(R.id.btn_py);
        tvFavorite = findViewById(R.id.tv_favorite);
        recordBar = findViewById(R.id.record_bar);
        tvAuthorPY = findViewById(R.id.tv_author_py);
        ivFontSmall = findViewById(R.id.iv_font_small);
        ivFontBig = findViewById(R.id.iv_font_big);
        btnAIRead = findViewById(R.id.btn_ai_read);
        ibPlay = findViewById(R.id.ib_play);
        btnRecord = findViewById(R.id.btnRecord);
    }

    private void initToolbar() {
        //toolbar设置
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        //toolbar返回事件
        toolbar.setNavigationOnClickListener(view -> {
            // Returns the current favorite state to the caller, so the list page can update its
            // favorite marker.
            setResult(RESULT_OK, new Intent().putExtra("favoriteState", dataLoader.hasFavorite(this, contentViewModel.getPoem())));
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });
    }

    /**
     * Also stops any playback. It releases the recorder and sets the field to null, so
     * recordSettings must build a new one before the next recording.
     */
    private void stopRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (isRecording) {
            // 停止录音
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("", "mediaRecorder stop()");
            } finally {
                mediaRecorder.release();
            }
            mediaRecorder = null;
            ibPlay.setEnabled(true);
            btnAIRead.setEnabled(true);
            isRecording = false;
        }
    }

    /**
     * Playback and recording are not allowed to overlap, so a playing clip is stopped first and
     * the play icon is reset.
     */
    private void startRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            ibPlay.setImageResource(R.drawable.ic_media_play);
        }
        // Configures the recorder (and recreates it if needed) before prepare, which MediaRecorder
        // requires.
        recordSettings();
        // 先准备
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException ex) {
        }
        // 再开始录音
        try {
            mediaRecorder.start();
            ibPlay.setEnabled(false);
            btnAIRead.setEnabled(false);
            isRecording = true;
        } catch (Exception e) {
            mediaRecorder.reset();
            stopRecord();
            btnRecord.setText(R.string.record_start);
        }
    }

    /**
     * Records raw AMR-NB from the microphone into the shared temporary file; the error listener
     * undoes the recording state just as stopRecord does.
     */
    private void recordSettings() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordTmpFile.getAbsolutePath());
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                // The error listener releases the recorder and sets it to null, which forces
                // recordSettings to create a fresh one next time.
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                isRecording = false;
                ibPlay.setEnabled(true);
                btnAIRead.setEnabled(true);
                btnRecord.setText(R.string.record_start);
                Toast.makeText(this, "录音发生错误", Toast.LENGTH_SHORT).show();
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * 拦截返回按钮，主动返回 Intent 给上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back press returns the same favoriteState result as the toolbar arrow and uses the same
        // exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 主动终止页面，返回intent与toolbar 返回箭头一致
            Intent intent = new Intent();
            // 响应上一页面收藏按钮状态
            intent.putExtra("favoriteState", dataLoader.hasFavorite(this, contentViewModel.getPoem()));
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the controls each time the page comes back to the foreground.
        btnRecord.setEnabled(true);
        ibPlay.setEnabled(true);
        btnAIRead.setEnabled(true);
    }

    @Override
    protected void onPause() {
        // Leaving the page stops any recording and resets the labels; setExit(true) is passed to
        // AISoundUtils.
        stopRecord();
        btnRecord.setText(R.string.record_start);
        btnAIRead.setText(R.string.ai_read);
        aiSoundUtils.setExit(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player and recorder are native resources, so both are released here when the page is
        // destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    /**
     * Acts as a toggle. If anything is playing, this call only stops it and re-enables the
     * buttons. Otherwise the buttons stay disabled until the download succeeds or fails; without
     * a network they are re-enabled at once.
     */
    private void playAISound(Poem poem, boolean findCache) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            btnAIRead.setText(R.string.ai_read);
            ibPlay.setImageResource(R.drawable.ic_media_play);
            btnRecord.setEnabled(true);
            ibPlay.setEnabled(true);
            tvContentPY.clearHighLightLines();
            tvContentPY.invalidate();
        } else {
            // 获取文件
            btnAIRead.setEnabled(false);
            btnRecord.setEnabled(false);
            ibPlay.setEnabled(false);
            btnAIRead.setText(R.string.ai_sound_downloading);
            // Starts every reading from the first clip with an empty list, so a previous reading's
            // state is not reused.
            aiSoundFileIndex = 0;
            soundFiles = new ArrayList<>();
            // 是否联网可以显示AI 朗诵
            if (new NetworkUtils().isNetworkConnected(this)) {
                // Network fetching runs off the main thread; progress, success and failure reach
                // the UI only through handler messages.
                new Thread(() -> {
                    paragraphs = aiSoundUtils.getParagraphs(poem, Commons.paragraphCount);
                    // The progress callback packs the percentage into arg1 of a STATUS message,
                    // which the handler shows on the button as "N%".
                    soundFiles = aiSoundUtils.getAllSounds(paragraphs, aiSoundSpeed, getCacheDir(), findCache, percent -> {
                        Message message = ContentExtraActivity.this.handler.obtainMessage(AI_SOUND_DOWNLOAD_STATUS);
                        message.arg1 = percent;
                        ContentExtraActivity.this.handler.sendMessage(message);
                    });
                    // A null result from getAllSounds is treated as a download failure.
                    if (soundFiles != null) {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                    }
                }).start();
            } else {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                btnAIRead.setEnabled(true);
                btnAIRead.setText(R.string.ai_read);
                btnRecord.setEnabled(true);
                ibPlay.setEnabled(true);
            }
        }
    }

    /**
     * Runs on the main looper and drives the AI reading state machine from the worker's messages.
     */
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case AI_SOUND_DOWNLOAD_STATUS:
                    btnAIRead.setText(MessageFormat.format("{0}%", String.valueOf(msg.arg1)));
                    break;
                case AI_SOUND_DOWNLOAD_SUCCESS:
                    btnAIRead.setEnabled(true);
                    // Chains the clips: each completion plays the clip at aiSoundFileIndex until
                    // the index reaches the list size. With three clips, indexes 0, 1 and 2 are
                    // played, and after the third completes the index is 3, so the buttons and
                    // highlight are reset.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        if (aiSoundFileIndex < soundFiles.size()) {
                            playSound(soundFiles.get(aiSoundFileIndex));
                        } else {
                            btnAIRead.setText(R.string.ai_read);
                            btnRecord.setEnabled(true);
                            ibPlay.setEnabled(true);
                            tvContentPY.clearHighLightLines();
                            tvContentPY.invalidate();
                        }
                    });
                    // Plays the first clip; aiSoundFileIndex was reset to 0 in playAISound before
                    // the download.
                    playSound(soundFiles.get(aiSoundFileIndex));
                    btnAIRead.setText(R.string.ai_sound_reading);
                    break;
                case AI_SOUND_DOWNLOAD_FAILURE:
                    Toast.makeText(ContentExtraActivity.this, R.string.ai_sound_failure, Toast.LENGTH_SHORT).show();
                    btnAIRead.setEnabled(true);
                    btnAIRead.setText(R.string.ai_read);
                    btnRecord.setEnabled(true);
                    ibPlay.setEnabled(true);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Plays one AI clip, highlights its lines, and then moves the index forward for the completion
     * listener.
     */
    private void playSound(File soundFile) {
        if (mediaPlayer != null) {
            // Resets the player so setDataSource is allowed even when the player was just in the
            // completed state.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(soundFile.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A clip that cannot be played ends the reading as a failed download does.
                handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                return;
            }
            mediaPlayer.start();
            // Highlighting runs before the increment, so it uses the index of the clip that just
            // started.
            showHighLightParagraph();
            aiSoundFileIndex++;
        }
    }

    private void showHighLightParagraph() {
        // Asks AISoundUtils which content lines belong to the current paragraph index and redraws
        // the content view with them highlighted.
        tvContentPY.setHighLightLines(aiSoundUtils.getParagraphLines(paragraphs, aiSoundFileIndex));
        tvContentPY.invalidate();
    }

    /**
     * 复制文件
     *
     * @param source 源文件
     * @param target 目标文件
     * @throws IOException IO异常
     */
    public void copyFile(File source, File target) throws IOException {
        // Only logs whether the source exists; a missing source makes FileInputStream throw
        // FileNotFoundException, an IOException that callers catch.
        if (!source.exists()) {
            Log.e("", "sourceFile not exist");
        } else {
            Log.e("", source.getAbsolutePath() + "  " + source.length());
        }
        try (BufferedInputStream inBuff = new BufferedInputStream(new FileInputStream(source));
             BufferedOutputStream outBuff = new BufferedOutputStream(new FileOutputStream(target))) {
            // Copies through an 8192-byte buffer until read returns -1, overwriting any existing
            // target file.
            byte[] b = new byte[1024 * 8];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            outBuff.flush();
        }

    }
}
