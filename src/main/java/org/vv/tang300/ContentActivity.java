/*
 * Shows one poem with pinyin, font-size and favourite controls. It also lets the user record and
 * replay their own reading, plays a downloaded AI reading paragraph by paragraph, lists the
 * author's other poems and renders a handwriting practice sheet. onCreate wires the views, and the
 * ContentViewModel's LiveData then drives the display: setting the poem fills the title, author
 * and content, while text-size and pinyin changes restyle the views and are saved to the "config"
 * preferences. Recordings go to a temporary AMR file that is then copied over, or merged into, a
 * per-poem cache file. One MediaPlayer serves both the recording and the AI clips, and a
 * main-looper Handler carries AI download results back from a worker thread.
 */
package org.vv.tang300;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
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
import java.lang.ref.WeakReference;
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
import org.vv.business.ShareUtils;
import org.vv.vo.Author;
import org.vv.vo.Poem;

/**
 * Precondition: the starting Intent carries a serializable Poem under "poem", because onCreate
 * dereferences it to build the record file name. Both exits, the toolbar arrow and the back key,
 * finish with RESULT_OK and a "favoriteState" boolean that is re-queried at exit time.
 */
public class ContentActivity extends AdActivity {
    private static final String TAG = ContentActivity.class.getSimpleName();

    LinearLayout container;
    TextView tvTitle, tvAuthor, tvAuthorPY, tvDesc, tvFavorite;
    ImageView ivFontSmall, ivFontBig, ivEnter;
    PYView tvContentPY;
    TextView btnPY;
    ImageButton ibPlay;
    Button btnAIRead, btnRecord;
    LinearLayout recordBar;

    DataLoader dataLoader;
    private ViewGroup viewWait;

    /**
     * The recorder is released and set to null after every stop, so recordSettings creates a new
     * one before each take.
     */
    MediaRecorder mediaRecorder;
    MediaPlayer mediaPlayer;
    /**
     * recordFile is the kept recording for this poem, and recordTmpFile is the take in progress,
     * which is shared by all poems.
     */
    File recordFile, recordTmpFile;
    String recordFileName;
    boolean isRecording = false;
    /**
     * Holds the start timestamp while recording and is turned into the elapsed milliseconds when
     * recording stops.
     */
    long recordTime;
    Author author = null;

    /**
     * soundFiles and paragraphs are assigned on the download thread and only read on the main
     * thread after the Handler message arrives. aiSoundFileIndex is the index of the next clip to
     * play.
     */
    List<File> soundFiles;
    int aiSoundFileIndex = 0;
    List<String> paragraphs;
    AISoundUtils aiSoundUtils;
    int aiSoundSpeed;
    Handler handler;
    /**
     * Message codes posted from the AI download thread to MyHandlerCallback. STATUS carries the
     * progress percentage in arg1.
     */
    private static final int AI_SOUND_DOWNLOAD_SUCCESS = 0x1000;
    private static final int AI_SOUND_DOWNLOAD_FAILURE = 0x1001;
    private static final int AI_SOUND_DOWNLOAD_STATUS = 0x1002;
    private ContentViewModel contentViewModel;

    /**
     * Set from the Intent in onCreate and also handed to the ViewModel. The pinyin observer and
     * the AI and print buttons read this field rather than the ViewModel copy.
     */
    private Poem poem;//当前诗词对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // The callback runs on the main looper, so messages sent from the download thread can
        // touch views safely.
        handler = new Handler(getMainLooper(), new MyHandlerCallback());

        //ViewModel
        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);

        //显示
        contentViewModel.getTextSizeMutableLiveData().observe(this, textSizeMode -> {
            // Each row of Commons.POEM_FONT_SIZE is indexed by mode: [0] title, [1] author, [2]
            // content, [3] description. Author pinyin uses half the content size. The content view
            // is given pixels converted from sp rather than an sp unit, then redrawn. Every change
            // is saved back to preferences.
            Log.d(TAG, MessageFormat.format("textSizeMode : {0}", textSizeMode));
            int[] fontSizes = Commons.POEM_FONT_SIZE[textSizeMode];
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[0]);
            tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[1]);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[3]);
            tvAuthorPY.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[2] * 0.5f);
            tvContentPY.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizes[2], getResources().getDisplayMetrics()));
            tvContentPY.redrew();
            saveTextSizeMode();
        });
        contentViewModel.getPyMutableLiveData().observe(this, isShowPY -> {
            // In pinyin mode the title is replaced by its formatted pinyin only when a title
            // pinyin exists; otherwise the plain title stays. Hiding pinyin keeps the author
            // pinyin's layout space (INVISIBLE, not GONE).
            if (isShowPY) {
                btnPY.setText(getString(R.string.hide_py));
                String titlePY = AuthorUtils.getTitlePY(poem.getTitle(), Commons.language);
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
            // Besides filling the views, this stores the author intro in the author field, which
            // the author click listener checks. The enter arrow is shown only when an intro was
            // found.
            initBackgroundBitmap(poem);
            tvTitle.setText(poem.getTitle());
            tvAuthor.setText(MessageFormat.format("{0}  {1}", poem.getChaodai(), poem.getAuthor()));
            tvFavorite.setText(dataLoader.hasFavorite(this, poem) ? R.string.already_favorite : R.string.add_favorite);
            tvDesc.setText(Html.fromHtml(poem.getDesc()));
            AuthorUtils authorUtils = new AuthorUtils();
            if ((author = authorUtils.getIntro(poem.getAuthor(), Commons.language)) != null) {//有作者简介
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

        //显示
        findViewById(R.id.tv_to_show).setOnClickListener(view -> {
            // Opens the display page with the ViewModel's poem and a left slide animation.
            Intent intent = new Intent(this, PoemShowActivity.class);
            intent.putExtra("poem", contentViewModel.getPoem());
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        //拼音开关
        btnPY.setOnClickListener(v -> {
            contentViewModel.switchShowPY();
        });

        tvFavorite.setOnClickListener(v -> {
            //添加到诗词收藏
            if (!dataLoader.hasFavorite(this, contentViewModel.getPoem())) {
                dataLoader.addFavorite(this, contentViewModel.getPoem());
                Toast.makeText(this, R.string.add_favorite_success_tip, Toast.LENGTH_SHORT).show();
                tvFavorite.setText(R.string.already_favorite);
            } else {
                dataLoader.removeFavorite(this, contentViewModel.getPoem());
                tvFavorite.setText(R.string.add_favorite);
            }
        });
        ivEnter.setOnClickListener(view -> {
            // The arrow and the author pinyin both delegate to the author view's listener, so the
            // intro rule lives in one place.
            tvAuthor.performClick();
        });
        tvAuthorPY.setOnClickListener(view -> {
            tvAuthor.performClick();
        });

        tvAuthor.setOnClickListener(view -> {
            // Does nothing when the poem has no intro. The intro text passed on is prefixed with
            // the author name and a full-width colon.
            if (author != null) {
                Intent intent = new Intent(this, AuthorIntroActivity.class);
                intent.putExtra("authorIntro", contentViewModel.getPoem().getAuthor() + "：" + author.getIntro());
                intent.putExtra("author", contentViewModel.getPoem().getAuthor());
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            }
        });


        tvContentPY.setOnLongClickListener(view -> {
            contentOptionDialog();
            return true;
        });

        ivFontSmall.setOnClickListener(view -> {
            // Example: at TEXT_SIZE_TINY, mode becomes one below it and fails the check, so the
            // size stays put and no observer fires.
            int mode = contentViewModel.getTextSizeMode() - 1;
            // Together with the upper bound below, the mode stays within TEXT_SIZE_TINY..TEXT_SIZE_HUGE2.
            if (Commons.TEXT_SIZE_TINY <= mode) {
                contentViewModel.setTextSizeMode(mode);
            }
        });
        ivFontBig.setOnClickListener(view -> {
            int mode = contentViewModel.getTextSizeMode() + 1;
            if (Commons.TEXT_SIZE_HUGE2 >= mode) {
                contentViewModel.setTextSizeMode(mode);
            }
        });
        ibPlay.setOnClickListener(view -> playRecord());

        btnRecord.setOnClickListener(v -> {
            // Without the microphone permission a press only requests it, and the user must press
            // again. With it, presses alternate between start and stop.
            if (!XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
                requestAudioPermission();
            } else {
                if (!isRecording) {
                    btnRecord.setText(R.string.record_stop);
                    startRecord();
                    recordTime = System.currentTimeMillis();
                } else {
                    stopRecord();
                    btnRecord.setText(R.string.record_start);
                    // Example: a start stamp of 10000 and a stop at 11500 give 1500 ms. That is
                    // under 2000, so the take is not copied and only a toast is shown.
                    recordTime = System.currentTimeMillis() - recordTime;
                    if (recordTime < 2000) {
                        Toast.makeText(this, R.string.record_tip1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An existing recording for this poem makes the user choose: replace it with
                    // the new take, cancel and keep the old one, or merge the new take into it
                    // with AmrMergeTools. Replace and merge both delete the temporary file
                    // afterwards.
                    if (recordFile.exists()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setTitle(R.string.record_tip2)
                                .setPositiveButton(R.string.record_tip3, (dialog, which) -> {
                                    dialog.dismiss();
                                    recordFile.delete();
                                    //拷贝文件
                                    try {
                                        copyFile(recordTmpFile, recordFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "复制失败！！！");
                                    }
                                    recordTmpFile.delete();
                                })
                                .setNegativeButton(R.string.record_tip4, (dialog, which) -> dialog.dismiss())
                                .setNeutralButton(R.string.record_tip5, (dialog, which) -> {
                                    new AmrMergeTools().merge(recordFile, recordTmpFile);
                                    recordTmpFile.delete();
                                    dialog.dismiss();
                                })
                                .create();
                        Window window = alertDialog.getWindow();
                        // The dialog is only shown when it has a window to position and animate.
                        if (window != null) {
                            window.setGravity(Gravity.CENTER);
                            window.setWindowAnimations(R.style.dialog_anim);
                            alertDialog.show();
                        }
                    } else {
                        try {
                            // With no earlier recording, the take becomes the poem's recording and
                            // the temporary file is removed even if the copy failed.
                            copyFile(recordTmpFile, recordFile);
                        } catch (IOException e) {
                            Log.e(TAG, "复制失败！！！");
                        }
                        recordTmpFile.delete();
                    }

                }
            }
        });

        //录音设置
        boolean recordBarVisible = getSharedPreferences("config", MODE_PRIVATE).getBoolean("record_bar_visible", true);
        if (recordBarVisible) {
            recordBar.setVisibility(View.VISIBLE);
        } else {
            recordBar.setVisibility(View.GONE);
        }
        // The reading speed is read once per screen, defaulting to 3, and is passed to every AI
        // sound download.
        aiSoundSpeed = getSharedPreferences("config", MODE_PRIVATE).getInt("ai_sound_speed", 3);

        dataLoader = new DataLoader(Commons.language);
        // Read before the listeners below and the record file name, which depend on it.
        poem = (Poem) getIntent().getSerializableExtra("poem");

        btnAIRead.setOnClickListener(v -> playAISound(poem, true));

        //录音
        recordFileName = MD5Utils.toMd5(poem.getAuthor() + poem.getTitle());
        recordFile = new File(getCacheDir(), recordFileName + ".amr");
        recordTmpFile = new File(getCacheDir(), "tmp.amr");
        // Created only so the field is non-null. recordSettings configures it on each start.
        mediaRecorder = new MediaRecorder();

        //播放
        mediaPlayer = new MediaPlayer();
        // The default end-of-playback handler only restores the play icon. The AI path swaps in
        // its own chaining listener.
        mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));


        //加载相关诗作
        new LoadAuthorPoemsTask().execute(poem);

        SharedPreferences settings = getSharedPreferences("config", MODE_PRIVATE);
        int fontSizeMode = getSharedPreferences("config", MODE_PRIVATE).getInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
        // The poem is set first so its observer fills the views. Saved size and pinyin modes are
        // applied in a posted task, which runs after the content view is attached. They default to
        // TEXT_SIZE_NORMAL and to pinyin shown.
        contentViewModel.setPoem(poem);
        tvContentPY.post(() -> {
            contentViewModel.setTextSizeMode(fontSizeMode);
            contentViewModel.setShowPY(settings.getBoolean(Commons.KEY_SHOW_PY, true));
        });

        //手写体页面
        findViewById(R.id.btn_hand_writing).setOnClickListener(v -> {
            // Builds the handwriting sheet off the main thread, showing the wait overlay
            // meanwhile.
            new PrintTask(this).execute(poem);
        });

        //进度提示栏
        viewWait = findViewById(R.id.view_wait);
        // Hidden until a print task runs. It is brought to the front so that, when shown, it draws
        // over every sibling in the root layout.
        viewWait.setVisibility(View.GONE);
        ConstraintLayout constraintLayout = findViewById(R.id.ll_root);
        constraintLayout.bringChildToFront(viewWait);

    }

    //长按内容
    private void contentOptionDialog() {
        // Item 0 copies and item 1 shares. Both use the share text with <br/> turned into newlines
        // and ideographic spaces removed.
        final String[] items = new String[]{getString(R.string.copy), getString(R.string.share)};
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.option))
                .setItems(items, ((dialog, which) -> {
                    String copyText = contentViewModel.getPoem().getPoemShare()
                            .replaceAll("<br/>", "\n")
                            .replaceAll("　", "");
                    switch (which) {
                        case 0://复制全文
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboardManager != null) {
                                ClipData clipData = ClipData.newPlainText("text", copyText);
                                clipboardManager.setPrimaryClip(clipData);
                            }
                            break;
                        case 1://分享文本内容
                            Intent textIntent = new Intent(Intent.ACTION_SEND);
                            textIntent.setType("text/plain");
                            textIntent.putExtra(Intent.EXTRA_TEXT, copyText);
                            // NEW_TASK is set on the share intent before it is wrapped in a
                            // chooser.
                            textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(textIntent, getString(R.string.share)));
                            break;
                        default:
                            break;
                    }
                })).create();
        alertDialog.show();
    }


    private void playRecord() {
        // Playback is ignored while recording. Otherwise the button toggles: a playing player is
        // reset to stop it, and an idle one is prepared synchronously and started. A prepare
        // failure returns with the play icon unchanged.
        if (isRecording) return;
        if (recordFile == null || !recordFile.exists()) {
            Toast.makeText(this, "录音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
            ibPlay.setImageResource(R.drawable.ic_media_play);
        } else {
            mediaPlayer.reset();
            try {
                Log.d("", recordFile.getAbsolutePath());
                mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
                return;
            }
            // Replaces any AI clip-chaining listener left on the shared player, so playing a
            // recording never advances the AI clip list; its end shows the play icon again.
            mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));
            mediaPlayer.start();
            ibPlay.setImageResource(R.drawable.ic_media_stop);
        }
    }

    private void savePYMode() {
        // Saves the ViewModel's pinyin mode, which the pinyin observer calls after each change.
        SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
        editor.putBoolean(Commons.KEY_SHOW_PY, contentViewModel.getPYMode());
        editor.apply();
    }

    private void saveTextSizeMode() {
        // Saves the ViewModel's text size mode so the next poem opens at the same size.
        SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
        editor.putInt(Commons.KEY_TEXT_SIZE_MODE, contentViewModel.getTextSizeMode());
        editor.apply();
    }

    //设置背景图片
    private void initBackgroundBitmap(Poem poem) {
        Cipher cipher = null;
        Bitmap bitmap = null;
        try {
            // The background image asset under "bg/" is stored encrypted and decoded through an
            // AES cipher stream. When decoding yields no bitmap, or the stream throws, the
            // background is left unchanged.
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (InputStream input = new CipherInputStream(getResources().getAssets().open("bg/" + poem.getImg()), cipher)) {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout constraintLayout = findViewById(R.id.ll_root);
        if (bitmap != null)
            constraintLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    //初始化视图
    private void initView() {

        // Must run before any listener is attached in onCreate, since every field set here is
        // dereferenced there.
        container = findViewById(R.id.container);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvContentPY = findViewById(R.id.tv_content);
        tvDesc = findViewById(R.id.tv_desc);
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

    //初始化工具条
    private void initToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        // The title is cleared because the poem title is shown in its own view. The arrow returns
        // the same result as the back key.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener((view) -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("favoriteState", dataLoader.hasFavorite(this, contentViewModel.getPoem())));
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });
    }

    private void genHandWritingPage() {


    }

    private void stopRecord() {
        // Any playback is reset first. Teardown runs only while recording, so calling this when
        // idle, as onPause and startRecord's failure path do, just stops playback.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (isRecording) {
            try {
                // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded.
                // The recorder is still released, nulled and the buttons re-enabled below.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("", "mediaRecorder stop()");
            } finally {
                mediaRecorder.release();
            }
            // Nulling the field lets recordSettings know a new recorder is needed for the next
            // take.
            mediaRecorder = null;
            ibPlay.setEnabled(true);
            btnAIRead.setEnabled(true);
            isRecording = false;
        }

    }

    private void startRecord() {
        // Playback of either kind is stopped so the microphone take does not overlap it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            ibPlay.setImageResource(R.drawable.ic_media_play);
        }
        recordSettings();
        try {
            // A prepare failure is not reported here. start then throws and the catch below
            // restores the idle state.
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException e) {
        }
        try {
            mediaRecorder.start();
            ibPlay.setEnabled(false);
            btnAIRead.setEnabled(false);
            isRecording = true;
        } catch (Exception e) {
            // On failure the recorder is reset and the button label restored. isRecording is still
            // false at this point, so stopRecord only stops playback.
            mediaRecorder.reset();
            stopRecord();
            btnRecord.setText(R.string.record_start);
        }
    }

    private void recordSettings() {
        // Recreates the recorder after a previous take released it. Configuration order is source,
        // format, encoder, output file, as MediaRecorder requires.
        if (mediaRecorder == null)
            mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordTmpFile.getAbsolutePath());
            // On a recorder error the recorder is stopped, released and cleared, and the buttons
            // return to the idle state, as after a normal stop.
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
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
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // The back key and the toolbar arrow both report favoriteState.
            intent.putExtra("favoriteState", dataLoader.hasFavorite(this, contentViewModel.getPoem()));
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //相关诗词加载
    class LoadAuthorPoemsTask extends AsyncTask<Poem, Integer, List<Poem>> {
        @Override
        protected List<Poem> doInBackground(Poem... poems) {
            // Runs off the main thread with its own DataLoader. The current poem is removed from
            // the author's list using equals, so it is not offered as related.
            List<Poem> poemList = new DataLoader(Commons.language).getList(poems[0].getAuthor());
            poemList.remove(poems[0]);
            return poemList;
        }

        @Override
        protected void onPostExecute(List<Poem> poems) {
            // The heading is added only when at least one related poem remains.
            if (poems.size() > 0) {
                TextView tvTitle = (TextView) LayoutInflater.from(ContentActivity.this).inflate(R.layout.tv_relation_poem_title, null, false);
                container.addView(tvTitle);

            }
            for (int i = 0; i < poems.size(); i++) {
                Poem poem = poems.get(i);
                LinearLayout tv = (LinearLayout) LayoutInflater.from(ContentActivity.this).inflate(R.layout.list_item_more, null, false);
                TextView tvTitle = tv.findViewById(R.id.tv_title);
                TextView tvType = tv.findViewById(R.id.tv_type);
                container.addView(tv);
                tvTitle.setText(MessageFormat.format("《{0}》 - {1}", poem.getTitle(), poem.getAuthor()));
                tvType.setText(poem.getType());
                // Each entry opens a new ContentActivity for that poem on top of this one. The
                // lambda captures the loop's own poem variable.
                tv.setOnClickListener(view -> {
                    Intent intent = new Intent(ContentActivity.this, ContentActivity.class);
                    intent.putExtra("poem", poem);
                    startActivity(intent);
                    overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                });
            }
        }

    }

    private void requestAudioPermission() {
        // Below Android M the request is skipped, since record permission is granted at install
        // there. The outcome only shows a toast and the user presses record again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取麦克风权限可使用 RECORD_AUDIO
            XXPermissions.with(this).permission(Permission.RECORD_AUDIO).request(new OnPermissionCallback() {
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
                    if (never) {
                        toast("被永久拒绝授权，请手动授予录音权限");
                        // A permanent denial sends the user to the system permission page for the
                        // denied permissions.
                        XXPermissions.startPermissionActivity(ContentActivity.this, permissions);
                    } else {
                        toast("获取录音权限失败");
                    }
                }
            });
        }
    }

    private void toast(String msg) {
        Toast.makeText(ContentActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the controls that recording or an AI download may have left disabled when the
        // screen was paused.
        btnRecord.setEnabled(true);
        ibPlay.setEnabled(true);
        btnAIRead.setEnabled(true);

    }

    @Override
    protected void onPause() {
        // Leaving the screen ends any recording and restores the button labels. The exit flag
        // tells aiSoundUtils to wind down.
        stopRecord();
        btnRecord.setText(R.string.record_start);
        btnAIRead.setText(R.string.ai_read);
        aiSoundUtils.setExit(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The shared player and any remaining recorder are released only here, when the activity
        // is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // Runs on the main thread. On success a chaining completion listener is installed:
            // each finished clip starts the next while aiSoundFileIndex is below the list size.
            // Example with 3 clips: 0 plays and the index becomes 1, then clips 1 and 2 follow.
            // When clip 2 ends the index is 3, equal to the size, so the buttons are restored and
            // the highlight cleared.
            switch (message.what) {
                case AI_SOUND_DOWNLOAD_SUCCESS://下载成功
                    btnAIRead.setEnabled(true);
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
                    // The first clip is started directly, and the listener above handles the rest.
                    playSound(soundFiles.get(aiSoundFileIndex));
                    btnAIRead.setText(R.string.ai_sound_reading);
                    break;
                case AI_SOUND_DOWNLOAD_FAILURE://下载失败
                    Toast.makeText(ContentActivity.this, R.string.ai_sound_failure, Toast.LENGTH_SHORT).show();
                    btnAIRead.setEnabled(true);
                    btnAIRead.setText(R.string.ai_read);
                    btnRecord.setEnabled(true);
                    ibPlay.setEnabled(true);
                    break;
                case AI_SOUND_DOWNLOAD_STATUS://下载中
                    // arg1 holds the progress reported by getAllSounds, shown as a percentage on
                    // the button.
                    btnAIRead.setText(MessageFormat.format("{0}%", String.valueOf(message.arg1)));
                    break;
                default:
                    break;
            }
            return true;
        }

    }

    //播放AI语音
    private void playAISound(Poem poem, boolean findCache) {
        // A press while the player is playing, whether the AI reading or the recording, stops it
        // and restores every control instead of starting a new reading.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            btnAIRead.setText(R.string.ai_read);
            ibPlay.setImageResource(R.drawable.ic_media_play);
            btnRecord.setEnabled(true);
            ibPlay.setEnabled(true);
            tvContentPY.clearHighLightLines();
            tvContentPY.invalidate();
            return;
        }
        btnAIRead.setEnabled(false);
        btnRecord.setEnabled(false);
        ibPlay.setEnabled(false);
        btnAIRead.setText(R.string.ai_sound_downloading);
        // The index is reset before the worker starts, so a new reading always begins at the first
        // paragraph.
        aiSoundFileIndex = 0;
        soundFiles = new ArrayList<>();
        // Without a network no worker thread is started and the controls are restored at once.
        if (!new NetworkUtils().isNetworkConnected(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            btnAIRead.setEnabled(true);
            btnAIRead.setText(R.string.ai_read);
            btnRecord.setEnabled(true);
            ibPlay.setEnabled(true);
            return;
        }
        new Thread(() -> {
            //获取分句集合并下载语音
            paragraphs = aiSoundUtils.getParagraphs(poem, Commons.paragraphCount);
            soundFiles = aiSoundUtils.getAllSounds(paragraphs, aiSoundSpeed, getCacheDir(), findCache, progress -> {
                Message message = handler.obtainMessage(AI_SOUND_DOWNLOAD_STATUS);
                message.arg1 = progress;
                handler.sendMessage(message);
            });
            if (soundFiles != null) {
                handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_SUCCESS);
            } else {
                handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
            }

        }).start();
    }

    private void playSound(File file) {
        if (mediaPlayer != null) {
            // The player is reset before each clip and prepared synchronously.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A clip that cannot be played ends the reading as a failed download does.
                handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                return;
            }
            mediaPlayer.start();
            // The highlight is computed before the index is incremented, so it marks the paragraph
            // of the clip just started.
            showHighLightParagraph();
            aiSoundFileIndex++;
        }
    }

    private void showHighLightParagraph() {
        // aiSoundUtils maps the current paragraph index to the content lines to highlight, and the
        // view is redrawn.
        tvContentPY.setHighLightLines(aiSoundUtils.getParagraphLines(paragraphs, aiSoundFileIndex));
        tvContentPY.invalidate();
    }

    /**
     * 拷贝文件
     */
    public void copyFile(File src, File tar) throws IOException {
        // A missing source only logs here; opening it below then throws FileNotFoundException, an
        // IOException the callers catch.
        if (!src.exists()) {
            Log.e("", "sourceFile not exist");
        } else {
            Log.e("", src.getAbsolutePath() + "  " + src.length());
        }
        // The target is truncated and rewritten in 8 KiB chunks, and try-with-resources closes
        // both streams.
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(src));
             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tar))) {
            byte[] bytes = new byte[8192];
            int i;
            while ((i = bis.read(bytes)) != -1) {
                bos.write(bytes, 0, i);
            }
            bos.flush();
        }

    }

    /**
     * Static, with only a weak reference to the activity, so the task itself does not keep the
     * activity alive. Each callback dereferences the reference.
     */
    static class PrintTask extends AsyncTask<Poem, Void, Uri> {

        private WeakReference<ContentActivity> activityWeakReference;

        PrintTask(ContentActivity context) {
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait overlay covers the screen while the page is rendered.
            activityWeakReference.get().viewWait.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Uri uri) {
            // The wait overlay is hidden; the handwriting page opens only when an image Uri was
            // produced.
            activityWeakReference.get().viewWait.setVisibility(View.GONE);
            if (uri != null) {
                Intent intent = new Intent(activityWeakReference.get(), PrintHandwritingActivity.class);
                intent.putExtra("imageUri", uri);
                activityWeakReference.get().startActivity(intent);
                activityWeakReference.get().overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            }
        }

        @Override
        protected Uri doInBackground(Poem... poems) {
            if (poems != null && poems.length > 0) {
                // genPrintPage runs on the background thread, and the Uri it returns goes to
                // onPostExecute.
                return activityWeakReference.get().genPrintPage(poems[0]);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task only hides the overlay.
            activityWeakReference.get().viewWait.setVisibility(View.GONE);
        }
    }

    //生成手写体打印页
    private Uri genPrintPage(Poem poem) {
        // Renders an 1800 x 2750 white page: a framed title at the top, a practice grid and a
        // footer, then saves it as a PNG image.
        int width = 1800;
        int height = 2750;
        Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        //字体
        Paint colorHintPaint = PaintUtils.createTextHollowPaint(ContextCompat.getColor(this, R.color.gray), 1.0f, Paint.Align.CENTER, 100);
        colorHintPaint.setTypeface(ResourcesCompat.getFont(this, R.font.jt));

        //田字格画笔
        Paint strokePaint = PaintUtils.createStrokePaint(Color.BLACK, 2f);
        Paint strokePaint1 = PaintUtils.createStrokePaint(Color.BLACK, 1f);

        //虚线画笔
        Paint dashStrokePaint = PaintUtils.createStrokeDashPaint(Color.BLACK, 2f, new float[]{8, 8, 8}, 8);

        //文字画笔
        TextPaint textPaint = PaintUtils.createTextPaint(Color.BLACK, Paint.Align.CENTER, 50 * 1.6f);

        RectF rectF = new RectF(0, 0, 1400, 150);
        // Vertically centres the text in the 0..150 box: the baseline is 75 minus half of (metrics
        // bottom + metrics top), which puts the text's metric centre at y = 75.
        float baseline = (rectF.top + rectF.bottom - (textPaint.getFontMetrics().bottom + textPaint.getFontMetrics().top)) / 2;


        canvas.save();
        // The header box is 1400 x 150 drawn at (200, 200). save and restore undo the translation
        // before the grid.
        canvas.translate(200, 200);
        canvas.drawRoundRect(rectF, 0.3f * 50, 0.3f * 50, strokePaint);
        canvas.drawText(getString(R.string.app_name), rectF.centerX(), baseline, textPaint);

        canvas.restore();
        canvas.save();
        canvas.translate(200, 500);
        // One square writing cell per character, a line of the poem per row: the outlined
        // character to trace over dashed guide lines, inside a 1400 x 2100 area.
        String[] lines = poem.getContent().replaceAll("<br/>", "").split("[，。？！：；]");
        int columns = 1;
        for (String line : lines) {
            columns = Math.max(columns, line.length());
        }
        // Example: 4 lines of 7 characters give columns = 7 and cell = min(1400/7, 2100/4) =
        // min(200, 525) = 200. The grid is then 1400 x 800 and the hint text is 160 px.
        float cell = Math.min(1400f / columns, 2100f / lines.length);
        colorHintPaint.setTextSize(cell * 0.8f);
        for (int row = 0; row < lines.length; row++) {
            for (int column = 0; column < lines[row].length(); column++) {
                RectF cellRect = new RectF(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell);
                canvas.drawRect(cellRect, strokePaint1);
                canvas.drawLine(cellRect.left, cellRect.centerY(), cellRect.right, cellRect.centerY(), dashStrokePaint);
                canvas.drawLine(cellRect.centerX(), cellRect.top, cellRect.centerX(), cellRect.bottom, dashStrokePaint);
                canvas.drawText(lines[row].substring(column, column + 1), cellRect.centerX(),
                        PaintUtils.getBaselineY(cellRect, colorHintPaint), colorHintPaint);
            }
        }
        // The 2 px outer frame spans the longest row's width, so shorter rows leave an empty,
        // unlined area inside it.
        canvas.drawRect(0, 0, columns * cell, lines.length * cell, strokePaint);
        canvas.restore();

        //分隔线
        Drawable ic_launcher = ContextCompat.getDrawable(this, R.drawable.ic_launcher);
        // Footer: the launcher icon sits in the 100 px strip below a dashed rule at y = 2650.
        ic_launcher.setBounds(150, 2650, 250, 2750);
        ic_launcher.draw(canvas);
        canvas.drawLine(0, 2650, 1800, 2650, dashStrokePaint);

        textPaint.setTextScaleX(1.0f);
        textPaint.setTextSize(50 * 0.5f);
        textPaint.setTextAlign(Paint.Align.LEFT);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The app name is right-aligned at x = 1600 with its baseline 25 px below the rule.
        canvas.drawText(getString(R.string.app_name), 1600, 2650 + 50 / 2f, textPaint);

        ShareUtils shareUtils = new ShareUtils();
        // The PNG is saved at quality 100 through ShareUtils. A null Uri makes PrintTask open
        // nothing.
        return shareUtils.saveImage(this, bitmap, Bitmap.CompressFormat.PNG, 100);
    }


}
