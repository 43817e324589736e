/*
 * Runs a drill in which the user rebuilds poem lines from shuffled words. Each round fetches a
 * batch of exercises from ExamUtils. For each exercise, next() builds a grid of word checkboxes
 * and a grid of empty answer cells, one cell per character of the target lines. Checking a box
 * flies its word into the cell that currentOffset points at (putWord, checkboxClickAnimation).
 * Unchecking the box, or tapping a filled cell, flies the word back (tvAClickAnimation); the box
 * and the cell are tagged with each other so either side can undo the pair. When a word lands,
 * isCorrect compares the cells with the joined lines, and a match locks the board and enables the
 * next exercise.
 */
package org.vv.tang300;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.vv.business.Commons;
import org.vv.business.ExamUtils;
import org.vv.custom.SquareCheckBox;
import org.vv.vo.ExamReorder;
import org.vv.vo.Poem;

public class ExamReorderActivity extends AdActivity {
    private static final String TAG = ExamReorderActivity.class.getName();

    TableLayout tlWords;
    TableLayout tlSentences;
    TextView tvNext;
    TextView tvNvg;
    TextView tvHint;
    TextView tvHintContent;

    /**
     * Replaced on every loadData call and indexed by current, so it must hold at least
     * subjectCount entries for next() to succeed.
     */
    List<ExamReorder> sentenceList;//句子实体

    /**
     * The exercise on screen: getWords() feeds the checkbox grid and getSentences() gives the
     * answer rows and the expected text.
     */
    ExamReorder examReorder;//句子实体

    /**
     * Overlay container; the temporary flying TextViews are added here during an animation and
     * removed when it ends.
     */
    FrameLayout frameLayout;

    ExamUtils examUtils;

    TextView tvDetails;

    //用户的填空结果
    TextView[] tvAs;
    //选项的checkbox
    SquareCheckBox[] tvs;


    //当前焦点处在第几个填空项上
    int currentOffset = 0;

    /**
     * Rebuilt in next() as all sentences joined in order; the hint button reads one character by
     * cell offset and isCorrect compares the whole string.
     */
    String correctWordsOrder;

    int current = 0;//第几题

    /**
     * Also the size of the batch requested in loadData and the denominator in the "n / 6" progress
     * label.
     */
    int subjectCount = 6;//每次进行的练习数量

    //一共需要填写的字数
    int count;

    private final static int TIPTOTAL = 1;
    /**
     * Not reset per exercise: next() adds one each time and unused hints carry over. Starting at
     * 1, the first exercise shows 2; using both gives 0 and disables the button, and the next
     * exercise brings it back to 1.
     */
    int tipCount = TIPTOTAL;//可提示的次数 可恢复

    /**
     * Scratch buffer shared by both fly animations. Each update writes it with getPosTan and reads
     * it back right away on the UI thread, so overlapping animations do not disturb each other.
     */
    float[] currentPosition = new float[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_reorder);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        toolbar.setNavigationIcon(R.drawable.ic_left);
        // Toolbar back: closes the screen with the same slide-right transition as the hardware
        // back key in onKeyDown.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            ExamReorderActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);//结束动画
        });

        // The helper is built for the current Commons.language and supplies both the exercise
        // batches and the poem lookup for the details link.
        examUtils = new ExamUtils(Commons.language);
        frameLayout = findViewById(R.id.frameLayout);
        tlWords = findViewById(R.id.tl_words);
        tlSentences = findViewById(R.id.tl_sentences);
        tvNext = findViewById(R.id.tv_next);
        tvNvg = findViewById(R.id.tv_nvg);
        tvHint = findViewById(R.id.tv_hint);
        tvHintContent = findViewById(R.id.tv_hint_content);

        tvNext.setOnClickListener(new View.OnClickListener() {//下一个练习按钮
            @Override
            public void onClick(View v) {
                // With subjectCount 6, current runs 0..5: at current 4 the tap shows exercise 6,
                // and at current 5 a new batch is loaded and play starts again at index 0.
                if (current < subjectCount - 1) {
                    current++;
                    next();
                } else {//再次进行练习
                    current = 0;
                    loadData();
                    next();
                }
            }
        });

        tvHint.setOnClickListener(new View.OnClickListener() {//提示按钮
            @Override
            public void onClick(View v) {
                // currentOffset equals count when putWord found no empty cell, so there is nothing
                // to hint.
                if (currentOffset >= count) {
                    Toast.makeText(ExamReorderActivity.this, R.string.exam_reorder_tip2, Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView tvA = tvAs[currentOffset];
                String str = tvA.getText().toString();
                // A hint is only given for an empty cell. It shows the expected character beside
                // the board instead of filling the cell, so the user still has to pick the
                // matching box.
                if (str.equals("")) {
                    str = String.valueOf(correctWordsOrder.charAt(currentOffset));
                    tvHintContent.setText(str);//提供提示
                    tipCount--;//提示次数减少
                    tvHint.setText(getString(R.string.exam_reorder_hint) + " " + tipCount + "次");
                    if (tipCount <= 0)
                        tvHint.setEnabled(false);
                } else {//没有位置可填，直接退出
                    Toast.makeText(ExamReorderActivity.this, R.string.exam_reorder_tip2, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvDetails = findViewById(R.id.tv_details);
        tvDetails.setVisibility(View.INVISIBLE);
        // Shown only after a correct answer. It looks up the full poem by the exercise's first
        // line and opens its content page; nothing happens if the lookup finds no poem.
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Poem poem = examUtils.searchPoem(examReorder.getSentences()[0]);
                if (poem == null) {
                    return;
                }

                Intent intent = new Intent(ExamReorderActivity.this, ContentActivity.class);
                intent.putExtra("poem", poem);
                startActivityForResult(intent, 0x1234);//跳转，不用回调
                //为Activity加载动画
                ExamReorderActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            }
        });

        // loadData must run before next(), because next() reads sentenceList.get(current).
        this.loadData();
        this.next();
    }

    /**
     * Replaces the whole batch with subjectCount fresh exercises; callers reset current to 0
     * first.
     */
    private void loadData() {
        sentenceList = examUtils.getReorderSentence(subjectCount);
    }

    //下一个练习
    private void next() {
        // Resets the per-exercise state. The next button stays disabled until a correct answer
        // enables it in checkboxClickAnimation, and currentOffset returns to the first cell.
        tipCount++;
        tvHint.setText(getString(R.string.exam_reorder_hint) + " " + tipCount + "次");
        tvHintContent.setText("");
        tvHint.setEnabled(true);
        tvNext.setEnabled(false);
        tvDetails.setVisibility(View.INVISIBLE);
        correctWordsOrder = "";
        currentOffset = 0;

        // Both grids are rebuilt from scratch, so views, listeners and tags from the previous
        // exercise are dropped together.
        tlWords.removeAllViews();//移除所有选词区域
        examReorder = sentenceList.get(current);//当前句子

        // current is 0-based, so the first exercise reads "1 / 6".
        tvNvg.setText(getString(R.string.exam_reorder_tip) + "  " + (current + 1) + " / " + subjectCount);

        //初始化选择区域的单词框
        int tabRow = examReorder.getSentences()[0].length() == 5 ? 3 : 4;

        tvs = new SquareCheckBox[tabRow * 5];//创建大小合适的checkbox数组
        int wordsMargin = 16; // 选词区域的margin值，单位是px

        // COMPLEX_UNIT_PX returns the value unchanged, so mt is simply 16 pixels; the same holds
        // for m below.
        int mt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, wordsMargin, getResources().getDisplayMetrics());

        int margin = 8; // 填空区域的margin值，单位是px

        int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, margin, getResources().getDisplayMetrics());

        for (int i = 0; i < tabRow; i++) {
            TableRow tr = (TableRow) LayoutInflater.from(ExamReorderActivity.this).inflate(R.layout.exam_reorder_table_row, null, false);
            for (int j = 0; j < 5; j++) {
                int index = i * 5 + j;
                String word = examReorder.getWords()[index];
                tvs[index] = (SquareCheckBox) LayoutInflater.from(ExamReorderActivity.this).inflate(R.layout.exam_recorder_checkbox, null, false);
                tvs[index].setText(word);
                tvs[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                tvs[index].setChecked(false);//可以选择每个单词
                tvs[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only user taps go on to putWord. Programmatic setChecked calls made
                        // while no press is active, such as in tvAClick, reach this point with
                        // isPressed false and stop here.
                        if (!buttonView.isPressed())
                            return;

                        putWord(buttonView, isChecked);//点击复选框，选择单词
                    }
                });
                // Zero width with weight 1 gives every cell in a row an equal share of the row
                // width.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                lp.setMargins(mt, mt, mt, mt);
                tr.addView(tvs[index], lp);
            }

            TableLayout.LayoutParams lp2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tlWords.addView(tr, lp2);
        }

        //初始化填空区域
        tlSentences.removeAllViews();
        // count is the total number of characters across all lines, and it sets the size of tvAs.
        count = 0;
        for (int i = 0; i < examReorder.getSentences().length; i++) {
            for (int j = 0; j < examReorder.getSentences()[i].length(); j++) {
                count++;
            }
            correctWordsOrder += examReorder.getSentences()[i];
        }
        tvAs = new TextView[count];
        for (int i = 0; i < examReorder.getSentences().length; i++) {
            TableRow tr = (TableRow) LayoutInflater.from(ExamReorderActivity.this).inflate(R.layout.exam_reorder_table_row, null, false);

            // For five-character lines an invisible spacer at each end makes the row seven equal
            // cells, which keeps the five answer cells centred.
            if (examReorder.getSentences()[0].length() == 5) {
                TextView tv = (TextView) LayoutInflater.from(ExamReorderActivity.this).inflate(R.layout.exam_recorder_text, null, false);
                tv.setVisibility(View.INVISIBLE);//占位
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                lp.setMargins(m, m, m, m);
                tr.addView(tv, lp);
            }

            for (int j = 0; j < examReorder.getSentences()[i].length(); j++) {//循环初始每一行
                // Offsets are row length times row index plus column. For example, with
                // five-character lines, row 2 column 3 gives 5*2+3 = 13. This is contiguous only
                // when every line has the first line's length.
                int offset = examReorder.getSentences()[i].length() * i + j;

                tvAs[offset] = (TextView) LayoutInflater.from(ExamReorderActivity.this).inflate(R.layout.exam_recorder_text, null, false);
                tvAs[offset].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);//设置填空区文字大小
                // The touch listener makes the cell focusable on the first touch; the click
                // listener returns its word and moves the insertion point to it.
                tvAs[offset].setOnTouchListener(new onTouchListenerImpl());//点击事件
                tvAs[offset].setOnClickListener(new tvAClick(offset));
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                lp.setMargins(m, m, m, m);

                tr.addView(tvAs[offset], lp);
            }

            if (examReorder.getSentences()[0].length() == 5) {
                TextView tv = (TextView) LayoutInflater.from(ExamReorderActivity.this).inflate(R.layout.exam_recorder_text, null, false);
                tv.setVisibility(View.INVISIBLE);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                lp.setMargins(m, m, m, m);

                tr.addView(tv, lp);
            }
            TableLayout.LayoutParams lp2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tlSentences.addView(tr, lp2);
        }

        // Focus starts on the first cell, which matches currentOffset 0; the exercise must have at
        // least one character.
        tvAs[currentOffset].requestFocus();//填空区域获得焦点，重新选词
        tvAs[currentOffset].requestFocusFromTouch();//告诉系统这个焦点是通过触摸获得的
    }


    /**
     * Turns a tap into focus plus a click: the view becomes focusable in touch mode and
     * performClick runs on release. Returning false lets the view's own touch handling run as
     * well.
     */
    class onTouchListenerImpl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            return false;
        }
    }

    /**
     * Each answer cell keeps its own offset, so tapping it points currentOffset at that exact
     * cell.
     */
    class tvAClick implements View.OnClickListener {
        int index;//填空区域字

        public tvAClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            TextView tvA = (TextView) v;
            // A non-null tag means the cell holds a word. The tags on both sides are cleared
            // before unchecking, so the unchecked branch of putWord, if it ran, would stop at its
            // null-tag check.
            if (v.getTag() != null) {//源位置
                SquareCheckBox checkBox = (SquareCheckBox) v.getTag();

                tvA.setTag(null);
                checkBox.setTag(null);
                checkBox.setChecked(false);
                // The current text is passed in because the cell is cleared on the next line,
                // before the animation draws it.
                tvAClickAnimation(tvA, checkBox, tvA.getText().toString());
                tvA.setText("");
            }

            // The insertion point moves here whether or not the cell held a word, so the next pick
            // fills this cell.
            currentOffset = index;

        }
    }


    /**
     * Called only for user taps on a word box. A checked box links to the current cell and the
     * cursor moves on to the next empty one; an unchecked box sends its word back to the cell it
     * came from.
     */
    private void putWord(View v, boolean b) {
        Log.d(TAG, "" + b);
        SquareCheckBox scb = (SquareCheckBox) v;
        scb.setGravity(Gravity.CENTER);
        if (b) {//选中时
            if (currentOffset < count) {
                // Two-way link: the box stores the cell offset as an Integer and the cell stores
                // the box, so either side can undo the pair.
                scb.setTag(currentOffset);
                tvAs[currentOffset].setTag(v);
                //移动效果
                tvAs[currentOffset].setText(" ");
                checkboxClickAnimation(tvAs[currentOffset], scb);

                // Moves forward from the filled cell to the next empty one; filled cells include
                // the placeholder spaces.
                while (currentOffset < count) {//选择空位
                    if (tvAs[currentOffset].getText().toString().length() > 0) {
                        ++currentOffset;
                    } else
                        break;
                }

                if (currentOffset < count) {//把焦点给空位
                    tvAs[currentOffset].requestFocus();
                    tvAs[currentOffset].requestFocusFromTouch();
                } else {//没找到空位
                    // Nothing was empty after the cursor, so focus is parked on the last cell and
                    // cleared before a scan from the start.
                    tvAs[currentOffset - 1].requestFocus();
                    tvAs[currentOffset - 1].clearFocus();

                    // Wraps around to the first empty cell. If every cell is filled, currentOffset
                    // stays at count, and later picks and hints are refused.
                    for (int index = 0; index < tvAs.length; index++) {
                        if (tvAs[index].getText().toString().length() > 0) {
                        } else {
                            currentOffset = index;
                            //定位到空位上
                            tvAs[index].requestFocus();
                            tvAs[index].requestFocusFromTouch();
                            break;
                        }
                    }
                }
            } else {//没有了
                // The board is full, so the tap is undone. If this call triggers the listener
                // again, the box has no tag yet and the unchecked branch returns at once.
                scb.setChecked(false);
            }

        } else {//没选中时
            if (scb.getTag() == null)
                return;
            // The tag is the offset stored when the box was checked, so the returned word empties
            // the same cell it filled, and that cell becomes the insertion point.
            currentOffset = (Integer) scb.getTag();//查找源位置，选词时的位置
            tvAs[currentOffset].requestFocus();
            tvAs[currentOffset].requestFocusFromTouch();
            scb.setTag(null);
            tvAs[currentOffset].setTag(null);

            //移动效果，填空区域TextView动画效果
            tvAClickAnimation(tvAs[currentOffset], scb, tvAs[currentOffset].getText().toString());

            // Cleared only after the animation has read the text. If the fly-in is still running,
            // its end handler sees the box unchecked and also writes an empty string.
            tvAs[currentOffset].setText("");//置空

        }
    }


    //禁用填空区部分lable
    private void disableAllTvA() {
        // Called after a correct answer. The touch listener remains, but performClick finds no
        // click listener, so tapping a cell no longer changes anything.
        for (int i = 0; i < tvAs.length; i++) {
            tvAs[i].setOnClickListener(null);
            tvAs[i].setEnabled(false);
        }
    }

    //禁用选项的lable
    private void disableAllTv() {
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setOnCheckedChangeListener(null);
            tvs[i].setEnabled(false);
        }
    }

    //源位置选项checkbox，目的位置填空区域TextView
    private void checkboxClickAnimation(final TextView targetView, final SquareCheckBox sourceView) {
        // 要复制视图的初始位置
        int[] startPosition = new int[2];
        int[] endPosition = new int[2];

        // 贝塞尔曲线的控制点
        int[] controlPosition = new int[2];
        // Flies a copy of the box's word from the box down to the answer cell along a quadratic
        // curve while its text shrinks from 30 to 16 sp and the cell pulses. The cell's final text
        // and the correctness check wait until the flight ends.
        targetView.getLocationOnScreen(startPosition);
        Log.d(TAG, "startPosition " + startPosition[0] + " " + startPosition[1]);
        sourceView.getLocationInWindow(startPosition);//源位置
        targetView.getLocationInWindow(endPosition);//目的位置
        int[] framePosition = new int[2];
        frameLayout.getLocationInWindow(framePosition);//屏幕位置

        startPosition[0] = startPosition[0];
        // Window coordinates are made relative to the overlay on the y axis only; x is used as it
        // is.
        startPosition[1] = startPosition[1] - framePosition[1];
        endPosition[0] = endPosition[0];
        // The end y is moved down by the source height minus half the target height. For example,
        // a source 80 pixels tall and a target 60 pixels tall add 50 pixels.
        endPosition[1] = endPosition[1] - framePosition[1] + (sourceView.getHeight() - targetView.getHeight() / 2);
        controlPosition[0] = endPosition[0];
        // The control point takes the end x and the start y, so the curve leaves sideways and then
        // bends down into the target.
        controlPosition[1] = startPosition[1];
        final TextView v = new TextView(ExamReorderActivity.this);
        v.setGravity(Gravity.CENTER);
        // The flying copy has the target cell's size, so it lands as a cell-sized box.
        frameLayout.addView(v, new FrameLayout.LayoutParams(targetView.getWidth(), targetView.getHeight()));//目标的大小，与源框保持一致
        v.setText(sourceView.getText());//文本也要设置成源框的
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//大小保持一致
        v.setVisibility(View.VISIBLE);
        v.setX(startPosition[0]);
        v.setY(startPosition[1]);
        Path path = new Path();
        path.moveTo(startPosition[0], startPosition[1]);// 起始点
        // 二阶贝塞尔曲线
        // 第一个参数为控制点坐标，第二个参数为终点坐标
        path.quadTo(controlPosition[0], controlPosition[1], endPosition[0], endPosition[1]);
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);

        // Animates the distance along the curve rather than time-based coordinates, so with the
        // linear interpolator the copy moves at a constant speed along the path.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());//曲线运动
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标封装到currentPosition
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, currentPosition, null);

                // 图标移动的位置
                v.setX(currentPosition[0]);
                v.setY(currentPosition[1]);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                frameLayout.removeView(v);//移除过渡框
                //移动效果
                if (sourceView.isChecked()) {
                    targetView.setText(sourceView.getText());//置值
                } else
                    targetView.setText("");//包括直接点击填空结果和选词结果的相应操作
                // A placeholder space in any cell still in flight makes the comparison fail, so
                // success is only declared once the last word has landed.
                if (isCorrect()) {
                    tvDetails.setVisibility(View.VISIBLE);
                    tvNext.setEnabled(true);
                    tvHint.setEnabled(false);
                    disableAllTvA();
                    disableAllTv();

                    // The next button either advances or, after the last exercise, offers another
                    // round, and the success dialog then appears.
                    if (current < subjectCount - 1) {
                        tvNext.setText(R.string.next);
                    } else {
                        tvNext.setText(R.string.exam_reorder_play_again);
                        showSuccessDialog();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // 文字大小动画

        ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(30, 16);

        valueAnimator3.setInterpolator(new LinearInterpolator());
        valueAnimator3.setDuration(300);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
            }
        });

        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 1.1f, 1f);
        // The target cell swells to 110% and back as it receives the word.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 1.1f, 1f);

        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());

        // 组合动画
        AnimatorSet animSet = new AnimatorSet();
        // All four animators run together, and the set's 300 ms duration applies to each of them,
        // the scale animators included.
        animSet.play(scaleX).with(scaleY).with(valueAnimator).with(valueAnimator3);
        animSet.setDuration(300);
        animSet.start();
    }


    //源位置，填空区域，点击填空区域时回到选项区域
    private void tvAClickAnimation(final TextView targetView, final SquareCheckBox sourceView, String text) {
        // 要复制视图的初始位置
        int[] startPosition = new int[2];
        int[] endPosition = new int[2];

        // 贝塞尔曲线的控制点
        int[] controlPosition = new int[2];
        targetView.getLocationOnScreen(startPosition);
        Log.d(TAG, "startPosition " + startPosition[0] + " " + startPosition[1]);

        // Reverse flight: from the answer cell back to the word box, with the text growing from 16
        // to 30 sp and the box pulsing. The vertical offset is computed as in
        // checkboxClickAnimation, with the box as source.
        targetView.getLocationInWindow(startPosition);//起始位置（填空区域）
        sourceView.getLocationInWindow(endPosition);//终点位置（选项）
        int[] framePosition = new int[2];
        frameLayout.getLocationInWindow(framePosition);//屏幕位置

        startPosition[0] = startPosition[0];
        startPosition[1] = startPosition[1] - framePosition[1];
        endPosition[0] = endPosition[0];
        endPosition[1] = endPosition[1] - framePosition[1] + (sourceView.getHeight() - targetView.getHeight() / 2);
        controlPosition[0] = endPosition[0];
        controlPosition[1] = startPosition[1];
        final TextView v = new TextView(ExamReorderActivity.this);
        v.setGravity(Gravity.CENTER);
        frameLayout.addView(v, new FrameLayout.LayoutParams(targetView.getWidth(), targetView.getHeight()));//目标的大小，与源框保持一致
        // Callers clear the cell before the flight is drawn, so the text comes in as a parameter
        // instead of being read from the cell.
        v.setText(text);//文本也要设置成源框的
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//大小保持一致
        v.setVisibility(View.VISIBLE);
        v.setX(startPosition[0]);
        v.setY(startPosition[1]);
        Path path = new Path();
        path.moveTo(startPosition[0], startPosition[1]);// 起始点
        // 二阶贝塞尔曲线
        // 第一个参数为控制点坐标，第二个参数为终点坐标
        path.quadTo(controlPosition[0], controlPosition[1], endPosition[0], endPosition[1]);
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());//曲线运动
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标封装到currentPosition
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, currentPosition, null);

                // 图标移动的位置
                v.setX(currentPosition[0]);
                v.setY(currentPosition[1]);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the copy is removed; returning a word always leaves a cell empty, so no
                // correctness check is needed.
                frameLayout.removeView(v);//移除过渡框
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // 文字大小动画

        ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(16, 30);

        valueAnimator3.setInterpolator(new LinearInterpolator());
        valueAnimator3.setDuration(300);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
            }
        });

        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(sourceView, "scaleX", 1f, 1.1f, 1f);
        // Here the word box pulses, showing where the word went back.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(sourceView, "scaleY", 1f, 1.1f, 1f);

        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());

        // 组合动画
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY).with(valueAnimator).with(valueAnimator3);
        animSet.setDuration(300);
        animSet.start();
    }


    /**
     * Joins every cell's text in offset order; it matches only when each cell holds exactly the
     * expected character, so empty cells and placeholder spaces fail.
     */
    private boolean isCorrect() {

        StringBuilder sb = new StringBuilder();
        for (TextView tv : tvAs) {
            sb.append(tv.getText().toString());
        }
        // Both strings go to standard output for comparison in the log.
        System.out.println(correctWordsOrder);
        System.out.println(sb.toString());

        if (sb.toString().equals(correctWordsOrder)) {//必须完全符合
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //总结弹窗
    private void showSuccessDialog() {

        // Uses the custom dialog style; the layout is placed on the dialog's window after show().
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();

        // The window content is replaced only after show(), so the dialog displays the dlg_success
        // layout.
        dialog.show();
        Window window = dialog.getWindow();
        // 关键代码：将布局设置到AlertDialog中去
        window.setContentView(R.layout.dlg_success);
        String[] msgs = {getString(R.string.exam_reorder_success0),//
                getString(R.string.exam_reorder_success1),//
                getString(R.string.exam_reorder_success2),//
                getString(R.string.exam_reorder_success3),//
                getString(R.string.exam_reorder_success4),//
        };
        TextView tv = window.findViewById(R.id.tv);
        // Picks one of the five success messages at random; tapping the message closes the dialog.
        tv.setText(msgs[new Random().nextInt(msgs.length)]);
        tv.setOnClickListener(v -> dialog.dismiss());

    }


    /**
     * Back closes the screen with the slide-right transition and consumes the key; all other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                ExamReorderActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);//结束动画
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
