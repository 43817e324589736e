/*
 * Runs a timed quiz in which each question shows a poem as a grid of characters with some wrong
 * characters planted, and the player taps to find them. onCreate wires the controls, loadData
 * fetches countQuestions questions, and showQuestions builds the grid and answer row for
 * list[current] and starts a one-minute CountDownTimer. Taps reach tvAClick or the help button,
 * which update the shared counters findCount, tipCount and helpCount. Solving enables the next
 * button; running out of time or wrong taps opens a share or failure dialog. Sharing composes a
 * snapshot image for other apps, and an interstitial ad pauses and resumes the timer.
 */
package org.vv.tang300;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.ExamUtils;
import org.vv.vo.Poem;
import org.vv.vo.exam.Word;
import org.vv.vo.exam.WrongWordPoem;

public class ExamWrongWordActivity extends AdActivity {
    LinearLayout frameLayout;
    TableLayout tlSentences, tlAnswer;
    /**
     * Text size in sp for every grid cell and every answer cell.
     */
    int fontSize = 22;// 单字大小
    /**
     * Also the index into the answer pairs: the next found character goes to tvs[findCount * 2]
     * and tvs[findCount * 2 + 1].
     */
    int findCount = 0;// 本组句子已经找到多少错字
    List<WrongWordPoem> list = new ArrayList<>();
    /**
     * 0-based index of the question on screen, shown to the player as current + 1.
     */
    int current = 0;
    /**
     * Milliseconds left at the latest tick, kept so resumeTime can start a new timer with the same
     * remaining time.
     */
    private long asumeTime;
    CountDownTimer countDownTimer;
    /**
     * One TextView per Word, in the same [row][column] shape as wrongWordPoem.getWords(), so
     * tvAClick and the help button can pair an index with its view.
     */
    TextView[][] tvAs;
    ExamUtils examUtils;
    private static final String TAG = ExamWrongWordActivity.class.getName();
    /**
     * tipCount is how many more wrong taps are allowed before the question fails; helpCount is how
     * many reveals the help button still has.
     */
    int tipCount = 0, helpCount = 2;
    TextView tvNext, tvNvg, tvPoemTitle, tvTime, tvTip, tvDetails, tvHelp, tvHint;
    /**
     * Six answer cells in one row, used as up to three pairs of wrong character followed by
     * correct character.
     */
    TextView[] tvs;
    /**
     * Once set by sharing, a time-out or a spent wrong-tap budget goes straight to the failure
     * dialog instead of offering another share.
     */
    boolean isShare = false;
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    /**
     * Cache file holding the latest shared JPEG; onActivityResult reads it on the oldest platform
     * path, so it must stay set after share returns.
     */
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_wrong_word);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        // ExamUtils here and the DataLoader below are both built with Commons.language, so
        // questions and poem details come from the same language.
        examUtils = new ExamUtils(Commons.language);
        frameLayout = findViewById(R.id.frameLayout);
        tlSentences = findViewById(R.id.tl_sentences);
        tlAnswer = findViewById(R.id.tl_answer);
        tvNext = findViewById(R.id.tv_next);
        tvNvg = findViewById(R.id.tv_nvg);
        tvHint = findViewById(R.id.tv_hint);
        tvPoemTitle = findViewById(R.id.tv_poem_title);
        tvTime = findViewById(R.id.tv_time);
        tvTip = findViewById(R.id.tv_tip);
        tvHelp = findViewById(R.id.tv_help);
        tvNext.setOnClickListener(v -> {
            // Advances only while a later question exists; in this class the button is enabled
            // only when a question is solved, so current never passes countQuestions - 1.
            if (current < countQuestions - 1) {
                current++;
                showQuestions();
            }
        });
        tvDetails = findViewById(R.id.tv_details);
        tvDetails.setVisibility(View.INVISIBLE);
        // Opens the full poem for the current question; if no poem matches its title and author,
        // the tap does nothing.
        tvDetails.setOnClickListener(v -> {
            DataLoader dataLoader = new DataLoader(Commons.language);
            Poem poem = dataLoader.searchAllPoem(wrongWordPoem.getTitle(), wrongWordPoem.getAuthor());
            if (poem == null) {
                return;
            }
            Intent intent = new Intent(this, ContentExtraActivity.class);
            intent.putExtra("poem", poem);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });
        tvHelp.setOnClickListener(v -> {
            // One help is spent per press; the button is disabled at zero, so clicks cannot drive
            // the count below it.
            helpCount--;
            tvHelp.setText(String.format(getText(R.string.exam_wrong_word_help) + " X %d", helpCount));
            if (helpCount < 1) {
                tvHelp.setEnabled(false);
            }
            // Scans in row-major order and reveals the first wrong character not yet found, doing
            // the same updates as a correct tap in tvAClick, then returns so each press reveals at
            // most one.
            Word[][] words = wrongWordPoem.getWords();
            for (int i = 0; i < words.length; i++) {
                for (int j = 0; j < words[i].length; j++) {
                    if (words[i][j].getWrongText() != null && !words[i][j].isFound()) {
                        words[i][j].setFound(true);
                        tvAs[i][j].setBackgroundColor(ContextCompat.getColor(this, R.color.light_green));
                        tvs[findCount * 2].setText(words[i][j].getWrongText());
                        tvs[findCount * 2 + 1].setText(words[i][j].getText());
                        tvAs[i][j].setEnabled(false);
                        findCount++;
                        if (findCount == wrongWordPoem.getWrongCount()) {// 这组试题已经找到所有错字，下一组
                            countDownTimer.cancel();
                            tvDetails.setVisibility(View.VISIBLE);
                            setTvAsEnable(false);
                            tvHelp.setEnabled(false);
                            if (current == countQuestions - 1) {
                                showSuccessDialog();
                            } else {
                                tvNext.setEnabled(true);
                            }
                        }
                        return;
                    }
                }
            }
        });

        // loadData must run before showQuestions, which reads list.get(current).
        loadData();
        showQuestions();
        // Tapping the countdown requests an interstitial ad; onADReceive shows it once loaded, and
        // the listener pauses and resumes the timer around it.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIAD().loadAD();
            }
        });
    }

    private void pauseTime() {
        // asumeTime still holds the time left at the last tick, which resumeTime restarts from.
        countDownTimer.cancel();
    }

    /**
     * A CountDownTimer can't continue after cancel. A new timer is started with the time remaining
     * at the last tick, unless the question was solved meanwhile.
     */
    private void resumeTime() {
        if (findCount < wrongWordPoem.getWrongCount()) {
            showTime(asumeTime);
        }
    }

    private void loadData() {
        // Resets to the first question with a help base of 2 and fetches a fresh set;
        // showQuestions adds one help per question, so the first question starts with 3.
        current = 0;
        helpCount = 2;
        list = examUtils.getWrongWordQuestions(countQuestions);
    }

    private void showTime(long time) {
        // Each call builds and starts a new timer ticking once per second and stores it in
        // countDownTimer, which every cancel in this class targets.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Recorded on every tick, before the finishing check, so a pause at any moment
                // restarts from the last tick rather than the full minute.
                asumeTime = millisUntilFinished;
                if (isFinishing()) {
                    countDownTimer.cancel();
                } else {
                    // Integer division shows whole seconds, e.g. 42870 ms shows 42.
                    tvTime.setText(MessageFormat.format("{0}", String.valueOf(millisUntilFinished / 1000)));
                }
            }

            // Runs only when time runs out; the cancel calls made on solving or on a spent budget
            // keep it from firing.
            @Override
            public void onFinish() {
                if (isShare) {// 已分享过，直接失败，让其重新组织
                    showFailureDialog();
                } else {// 提示分享题目
                    showShareDialog();
                }
            }
        }.start();
    }

    /**
     * The question on screen, shared by showQuestions, the click handlers and the share dialog.
     */
    WrongWordPoem wrongWordPoem;
    /**
     * Field initializers run at construction, so this is set before onCreate uses it in loadData
     * and in the navigation text.
     */
    private int countQuestions = 20;

    @SuppressLint("SetTextI18n")
    private void showQuestions() {
        // The extra 150 ms makes the first tick show 60, since 60150 / 1000 = 60, instead of
        // dropping straight to 59.
        showTime(60000 + 150);
        // Help adds to what is left, so unused help carries over: from loadData's 2 the first
        // question shows 3, and if none is used the second shows 4.
        helpCount++;
        tvHelp.setText(String.format(getText(R.string.exam_wrong_word_help) + " X %d", helpCount));
        tvHelp.setEnabled(true);
        findCount = 0;
        wrongWordPoem = list.get(current);
        // init() runs on each showing, before getWrongCount, getWords, getRow and getColumn are
        // read below.
        wrongWordPoem.init();
        // The wrong-tap budget is twice the number of planted characters, e.g. 2 wrong characters
        // allow 4 misses and the fifth ends the question.
        tipCount = wrongWordPoem.getWrongCount() * 2;
        tvHint.setText(String.format(getText(R.string.exam_wrong_word_change) + " X %d", tipCount));
        tvHint.setEnabled(true);
        tvNext.setEnabled(false);
        String tipText = getResources().getString(R.string.exam_wrong_word_tip);
        tvTip.setText(String.format(tipText, wrongWordPoem.getWrongCount()));
        tvPoemTitle.setText(MessageFormat.format("{0} - {1}", wrongWordPoem.getAuthor(), wrongWordPoem.getTitle()));
        tvDetails.setVisibility(View.INVISIBLE);
        // Both tables are cleared so views from the previous question do not remain.
        tlAnswer.removeAllViews();
        tlSentences.removeAllViews();
        tvNvg.setText(MessageFormat.format("{0} / {1}", current + 1, countQuestions));
        // dp values converted to pixels for the current screen density.
        int margin16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                this.getResources().getDisplayMetrics());
        int margin4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                this.getResources().getDisplayMetrics());
        int margin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                this.getResources().getDisplayMetrics());
        tvAs = new TextView[wrongWordPoem.getRow()][wrongWordPoem.getColumn()];
        Word[][] words = wrongWordPoem.getWords();
        for (int i = 0; i < wrongWordPoem.getRow(); i++) {// i行
            TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.exam_reorder_table_row, null, false);
            // Grids of six or fewer columns get one invisible, equal-weight leading cell as
            // padding.
            if (wrongWordPoem.getColumn() <= 6) {// 句子较短，补齐
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_text, null, false);
                textView.setVisibility(View.INVISIBLE);
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(margin2, margin2, margin2, margin2);
                row.addView(textView, params);
            }
            for (int j = 0; j < wrongWordPoem.getColumn(); j++) {// j列
                tvAs[i][j] = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_text, null, false);
                // A Word with null text becomes an invisible placeholder with no click listener;
                // otherwise the cell shows the planted wrong character where there is one and the
                // real character elsewhere.
                if (words[i][j].getText() != null) {
                    tvAs[i][j].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    tvAs[i][j].setOnClickListener(new tvAClick(i, j));
                    if (words[i][j].getWrongText() != null) {// 这个是错字
                        tvAs[i][j].setText(words[i][j].getWrongText());
                    } else {
                        tvAs[i][j].setText(words[i][j].getText());
                    }
                    // Fullwidth comma, period, question mark and exclamation mark are shown but
                    // disabled and stripped of background, so they cannot be tapped as guesses.
                    if (words[i][j].getText().equals("，") || words[i][j].getText().equals("。")
                            || words[i][j].getText().equals("？") || words[i][j].getText().equals("！")) {
                        tvAs[i][j].setEnabled(false);
                        tvAs[i][j].setBackground(null);
                    }
                } else {
                    tvAs[i][j].setVisibility(View.INVISIBLE);
                }
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(margin2, margin2, margin2, margin2);
                row.addView(tvAs[i][j], params);
            }
            // Trailing invisible cells pad short rows, e.g. 5 columns give 1 leading + 5 + 2
            // trailing = 8 cells, 7 columns give 7, and at 8 columns 8 - 8 - 1 is negative so none
            // are added.
            if (wrongWordPoem.getColumn() <= 8) {// 句子较短，补齐
                for (int k = 0; k < 8 - wrongWordPoem.getColumn() - 1; k++) {
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_text, null, false);
                    textView.setVisibility(View.INVISIBLE);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params.setMargins(margin2, margin2, margin2, margin2);
                    row.addView(textView, params);
                }
            }
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlSentences.addView(row, params);
        }
        // Answer row: six equal-weight cells forming three wrong/correct pairs.
        int size = 6;
        tvs = new TextView[size];
        TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.exam_reorder_table_row, null, false);
        for (int i = 0; i < size; i++) {
            tvs[i] = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_answer_text, null, false);
            tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Cells 1 and 3 end the first and second pairs, so they get a 16 dp right margin to
            // set the pairs apart; cell 5 is last and keeps 4 dp.
            if (i % 2 == 1 && i < size - 1) {
                params.setMargins(margin4, margin4, margin16, margin4);
            } else {
                params.setMargins(margin4, margin4, margin4, margin4);
            }
            row.addView(tvs[i], params);
        }
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlAnswer.addView(row, params);
        // Unused pairs are hidden: one wrong character leaves cells 0 and 1 visible, two leave
        // cells 0 to 3, and any other count shows all six.
        switch (wrongWordPoem.getWrongCount()) {
            case 1:
                for (int i = 2; i < size; i++) {
                    tvs[i].setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                for (int i = 4; i < size; i++) {
                    tvs[i].setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void setTvAsEnable(boolean enable) {
        // Covers every grid cell, including punctuation and invisible placeholders.
        for (int i = 0; i < tvAs.length; i++) {
            for (int j = 0; j < tvAs[i].length; j++) {
                tvAs[i][j].setEnabled(enable);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showFailureDialog() {
        // Back and outside taps cannot dismiss it, so the player must restart with a fresh
        // question set or leave.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle(R.string.exam_wrong_word_failuer)
                .setPositiveButton(R.string.exam_wrong_word_restart, (dialog, which) -> {
                    loadData();
                    showQuestions();
                }).setNegativeButton(R.string.exit
                        , (dialog, which) -> {
                            finish();
                            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
                        }).create();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @SuppressLint("SetTextI18n")
    private void showShareDialog() {
        // Offered when time or wrong taps run out before any share; its restart and exit buttons
        // act as in the failure dialog.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle(R.string.exam_wrong_word_share_tip)
                .setPositiveButton(R.string.share, (dialog, which) -> {
                    shareImage();
                    isShare = true;
                    // Sharing restores the full wrong-tap budget and a new minute, and sets help to
                    // 1. It also sets isShare, so the next time-out or exhausted budget goes
                    // straight to the failure dialog.
                    tipCount = wrongWordPoem.getWrongCount() * 2;
                    tvHint.setText(String.format(getText(R.string.exam_wrong_word_change) + " X %d", tipCount));
                    // Help is set to 1, not added to, so any help left before the share is
                    // replaced.
                    helpCount = 1;
                    tvHelp.setText(String.format(getText(R.string.exam_wrong_word_help) + " X %d", helpCount));
                    tvHelp.setEnabled(true);
                    showTime(60000 + 150);
                })
                .setNegativeButton(R.string.exam_wrong_word_restart, (dialog, which) -> {
                    loadData();
                    showQuestions();
                })
                .setNeutralButton(R.string.exit, (dialog, which) -> {
                    finish();
                    overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
                }).create();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Click handler bound to one grid cell, holding its row i and column j to look up the matching
     * Word in the current wrongWordPoem.
     */
    class tvAClick implements View.OnClickListener {
        int i, j;

        tvAClick(int i, int j) {
            this.i = i;
            this.j = j;
        }

        @Override
        public void onClick(View v) {
            TextView tvA = (TextView) v;
            // A cell with no text is ignored.
            if (TextUtils.isEmpty(tvA.getText())) {
                return;
            }
            Word word = wrongWordPoem.getWords()[i][j];
            if (word.getWrongText() == null) {// 不是错字
                tvA.setBackgroundColor(ContextCompat.getColor(ExamWrongWordActivity.this, R.color.light_red));
                // Each miss costs one; the cell is disabled below so the same cell cannot be
                // charged twice.
                tipCount--;
                // The limit is crossed only below zero, so a budget of 4 permits four misses and
                // the fifth ends the question.
                if (tipCount < 0) {// 提示完了
                    // Cancelled so the timer's onFinish does not open a second dialog.
                    countDownTimer.cancel();
                    if (isShare) {// 已分享过，直接失败，让其重新组织
                        showFailureDialog();
                    } else {// 提示分享题目
                        showShareDialog();
                    }
                } else {
                    tvHint.setText(String.format(getText(R.string.exam_wrong_word_change) + " X %d", tipCount));
                    tvA.setEnabled(false);

                    // Pulses the hint text size from 16 to 26 and back to 16 sp over 300 ms after
                    // each counted miss.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(16, 26, 16);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.setDuration(300);
                    valueAnimator.addUpdateListener(animation -> {
                        float currentValue = (float) animation.getAnimatedValue();
                        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentValue);
                    });
                    valueAnimator.start();
                }
            } else {// 错字
                // Marking the Word found makes the help button skip it.
                word.setFound(true);
                tvA.setBackgroundColor(ContextCompat.getColor(ExamWrongWordActivity.this, R.color.light_green));
                // Pairs fill left to right: the first found character goes to cells 0 and 1, the
                // second to 2 and 3.
                tvs[findCount * 2].setText(word.getWrongText());
                tvs[findCount * 2 + 1].setText(word.getText());
                tvA.setEnabled(false);
                findCount++;
                if (findCount == wrongWordPoem.getWrongCount()) {// 这组试题已经找到所有错字，下一组
                    // Cancelled so onFinish does not fire on a solved question; resumeTime also
                    // checks findCount, so closing an ad does not restart it.
                    countDownTimer.cancel();
                    tvDetails.setVisibility(View.VISIBLE);
                    // The grid is locked; only the details, the next button or the success dialog
                    // remain.
                    setTvAsEnable(false);
                    tvHelp.setEnabled(false);
                    if (current == countQuestions - 1) {// 已到最后一题
                        showSuccessDialog();
                    } else {
                        tvNext.setEnabled(true);
                    }
                }
            }
        }
    }

    public Bitmap getImage() {
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();

        // 将要保存的图片生成bitmap
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);
        return bitmap;
    }

    public void shareImage() {
        // Composes a 960 x 1800 share image, filled white first because RGB_565 holds no
        // transparency.
        Bitmap bitmap = Bitmap.createBitmap(960, 1800, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ExamWrongWordActivity.this.getResources().getColor(android.R.color.white));
        Bitmap imgTemp = getImage();
        // The snapshot is scaled into the box from (30, 30) to (930, 1330), a 900 x 1300 area,
        // whatever its own size.
        canvas.drawBitmap(imgTemp, new Rect(0, 0, imgTemp.getWidth(), imgTemp.getHeight()), new Rect(30, 30, 960 - 30, 30 + 1300), null);
        Drawable drawable = getResources().getDrawable(R.drawable.qrcode200);
        drawable.setBounds(0, 0, 200, 200);
        canvas.save();
        // The 200 x 200 drawable goes below the snapshot at the right: x = 960 - 30 - 200 = 730, y
        // = 30 + 1300 + 30 = 1360.
        canvas.translate(960 - 30 - 200, 30 + 1300 + 30);
        drawable.draw(canvas);
        canvas.restore();

        TextPaint myPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        myPaint.setAntiAlias(true);
        myPaint.setTextAlign(Paint.Align.LEFT);
        myPaint.setColor(ExamWrongWordActivity.this.getResources().getColor(R.color.black));
        myPaint.setTextSize(60);
        // The caption wraps within 960 - 60 - 200 - 30 = 670 px, the width left of the drawable
        // with 30 px gaps, at 60 px text and 1.5 line spacing.
        StaticLayout myStaticLayout = new StaticLayout(
                "扫码体验唐诗宋词"
                , myPaint, 960 - 30 * 2 - 200 - 30, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0.0f, true);

        canvas.save();
        // The caption starts at (30, 1360), level with the top of the drawable.
        canvas.translate(30, 30 + 1300 + 30);
        myStaticLayout.draw(canvas);
        canvas.restore();

        // share writes the JPEG to the cache file before returning, so both bitmaps can be
        // recycled afterwards.
        share(bitmap);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (!imgTemp.isRecycled()) {
            imgTemp.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two returns: the document picker started by share, and request code 111, which
        // rebuilds the current question with a fresh timer.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_CREATE_FILE) {
                if (data != null) {
                    Uri uri = data.getData();
                    Uri src;
                    // Source Uri for the cached JPEG: a FileProvider content Uri from Android N, a
                    // file Uri before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        src = FileProvider.getUriForFile(this.getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, file);
                    } else {
                        src = Uri.fromFile(file);
                    }
                    // Copies the cached JPEG into the document the user created, then shares that
                    // document.
                    exportFileFromUri(src, uri);
                    goShare(uri);
                }
            } else if (requestCode == 111) {
                showQuestions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁广告实例
        if (this.iad != null) {
            this.iad.destroy();
        }
    }

    private void showSuccessDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this, R.style.MyDialog).create();
        dlg.show();
        // Content is set after show() so it replaces the layout the dialog installs when first
        // shown.
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_success);
        String[] success = new String[5];
        success[0] = getString(R.string.exam_reorder_success0);
        success[1] = getString(R.string.exam_reorder_success1);
        success[2] = getString(R.string.exam_reorder_success2);
        success[3] = getString(R.string.exam_reorder_success3);
        success[4] = getString(R.string.exam_reorder_success4);

        TextView tvO = window.findViewById(R.id.tv);
        // Picks one of the five messages at random; tapping the text closes the dialog.
        tvO.setText(success[new Random().nextInt(success.length)]);
        tvO.setOnClickListener((v) -> {
            dlg.dismiss();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键退出本页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void share(Bitmap bitmap) {
        // Each share overwrites the same cache file.
        file = new File(getCacheDir(), "shareImage.jpg");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // JPEG at quality 100; a write error is only logged, and the steps below still run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From Android Q the image is inserted into the shared MediaStore under Pictures/screen
        // and the cached bytes are copied in; if the insert fails, a toast shows and nothing is
        // shared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DESCRIPTION, "share");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "share.jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.TITLE, "screeninfo.jpg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/screen");
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = getContentResolver();
            // 图片插入媒体库变成媒体库的图片
            Uri insert = resolver.insert(external, values);
            if (insert == null) {
                Toast.makeText(this, R.string.share_failure, Toast.LENGTH_SHORT).show();
                return;
            }
            Uri src = FileProvider.getUriForFile(this.getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, file);
            exportFileFromUri(src, insert);
            goShare(insert);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, file);
            goShare(uri);
        } else {
            // Below M the user picks a destination, and the copy and share continue in
            // onActivityResult under REQUEST_CODE_FOR_CREATE_FILE.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TITLE, "screeninfo.jpg");
            startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
        }
    }

    private void goShare(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);//用于发送非文本内容到其他应用
        // Grants the receiving app read access to the Uri so it can open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "share"));
    }

    private void exportFileFromUri(Uri src, Uri dest) {
        // Copies all bytes from src to dest in 4 KB chunks; if either stream cannot be opened
        // nothing is copied, and an IOException is only logged.
        try (InputStream inputStream = getContentResolver().openInputStream(src);
             OutputStream outputStream = getContentResolver().openOutputStream(dest)) {
            byte[] buffer = new byte[4096];
            int len;
            if (inputStream != null && outputStream != null) {
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏广告
     */
    private UnifiedInterstitialAD iad;
    /**
     * Placement id the current iad was built with, compared in getIAD to decide whether to reuse
     * it.
     */
    private String posId;

    /**
     * 获取插屏广告实例，广告位变化时重新创建
     */
    private UnifiedInterstitialAD getIAD() {
        // The null check comes first, so posId, which stays null until the first build, is never
        // read while iad is null.
        if (this.iad != null) {
            if (posId.equals("YOUR_INTERSTITIAL_POS_ID")) {
                return this.iad;
            }
        }
        posId = "YOUR_INTERSTITIAL_POS_ID";
        // The old instance is closed and destroyed before it is replaced.
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        this.iad = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i(TAG, "广告加载成功");
                // A loaded ad is shown at once, so the loadAD call from the timer tap leads
                // straight to display.
                showUnifiedInterstitialAD();
            }

            @Override
            public void onNoAD(AdError adError) {
                String str = String.format(Locale.getDefault(),
                        "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                Log.i(TAG, str);
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
                // The timer stops while the ad is on screen; onADClosed restarts it from
                // asumeTime.
                pauseTime();
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
                resumeTime();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onVideoCached() {
            }
        });
        return this.iad;
    }

    /**
     * 展示插屏广告
     */
    public void showUnifiedInterstitialAD() {
        // Does nothing until getIAD has created an instance.
        if (iad != null) {
            iad.show();
        }
    }

    /**
     * 以弹窗方式展示插屏广告
     */
    public void showUnifiedInterstitialADAsPopup() {
        // Shows the loaded ad as a popup; before getIAD has built one, only a toast appears.
        if (iad != null) {
            iad.showAsPopupWindow();
        } else {
            Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }
}
