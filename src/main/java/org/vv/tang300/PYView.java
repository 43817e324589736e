/*
 * Lays out Chinese characters in a grid, optionally with pinyin drawn above each one, and starts a
 * new row after each clause-ending punctuation mark. setPyContent parses text written as 字(pinyin)
 * into word/pinyin pairs, sizes the rows and columns, and fills the board of cells. redrew then
 * derives cell rectangles and text baselines from the measured size of the pinyin sample "huang",
 * and onDraw paints each row pushed down by a line gap. Call redrew after setting content,
 * setShowPY and setTextSize, and once the width is known: offsetLeft reads getWidth(), and onDraw
 * draws nothing until the cells have word rectangles.
 */
package org.vv.tang300;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.vv.business.AuthorUtils;
import org.vv.business.Commons;
import org.vv.business.PaintUtils;

// 汉字与拼音混排显示的视图
public class PYView extends View {
    private static final String TAG = "PYView";
    // 单元格尺寸相对拼音样本尺寸的缩放比例
    private static final float scalePY = 1.2f;

    Paint cellStrokePaint;
    // 汉字与拼音画笔
    private TextPaint wordPaint, pyPaint, wordHighLightPaint;
    /**
     * Pinyin colors: onDraw uses wordDYZColor only when showDYZ is on and the cell's dyz flag is
     * set, otherwise wordNotDYZColor.
     */
    private int wordDYZColor, wordNotDYZColor;
    /**
     * Every value here except textSize is filled in by redrew. textSize changes only through
     * setTextSize, so getTextSize returns 0 until that is called.
     */
    private float cellWidth, cellHeight, cellPYHeight, drawWidth, drawHeight, offsetLeft, textSize;

    /**
     * Loaded once, in init, from the "config" preferences.
     */
    private boolean showDYZ = false;

    // 绘制单元数组 board[行][列]
    private Cell[][] board;

    /**
     * Set by getMaxLength. They give the board's dimensions and the loop bounds in redrew and
     * onDraw.
     */
    private int columnSize = 0, rowSize = 0;    // 行列数

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *                   以拼音和词语混排相关
     * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private boolean showPY = false;
    private static final boolean TEST_MODE = false;

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *                       不带拼音
     * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private RectF boardRectNoPY;
    private static final float scalePYTextSize = 0.5f;  // 拼音字号相对汉字字号的比例
    private float cellWordHeight;
    private float lineSpaceHeight;                  // 两行之间的间隔高度，取拼音样本 'huang' 的单元高度
    private boolean towSentence = false;            // 设置 双句显示
    private List<String> twoSentences = new ArrayList<>();
    private int maxTwoSentenceLength = 0;

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *                    高亮内容
     * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private List<Integer> highLightLines = new ArrayList<>();

    /**
     * One grid slot, with index = row * columnSize + column. redrew sets rect and rectPY only in
     * pinyin mode, and rectWord in both modes.
     */
    class Cell {
        private int index;
        private RectF rect, rectPY, rectWord;
        private float baselinePY, baselineWord;
        private String word, py;
        private boolean dyz;

        public Cell(int index) {
            this.index = index;
        }

        public Cell() {
        }

        public boolean isDyz() {
            return this.dyz;
        }

        public void setDyz(boolean dyz) {
            this.dyz = dyz;
        }

        public float getBaselineWord() {
            return baselineWord;
        }

        public void setBaselineWord(float baselineWord) {
            this.baselineWord = baselineWord;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public RectF getRect() {
            return rect;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public float getBaselinePY() {
            return baselinePY;
        }

        public void setBaselinePY(float baselinePY) {
            this.baselinePY = baselinePY;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getPy() {
            return py;
        }

        public void setPy(String py) {
            this.py = py;
        }

        public RectF getRectWord() {
            return rectWord;
        }

        public void setRectWord(RectF rectWord) {
            this.rectWord = rectWord;
        }

        public RectF getRectPY() {
            return rectPY;
        }

        public void setRectPY(RectF rectPY) {
            this.rectPY = rectPY;
        }
    }

    public PYView(Context context) {
        this(context, null);
    }

    public PYView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs here, so the paints exist before any setTextSize call.
     */
    public PYView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();// 初始化默认值
    }

    /**
     * The highlight paint is copied from wordPaint after its typeface is set, so only its color
     * differs. The pinyin size is half the character size: if sp16 resolved to 48 px, pinyin would
     * be 24 px.
     */
    public void init() {
        // 设置默认值
        wordDYZColor= ContextCompat.getColor(getContext(), R.color.dark_blue);
        wordNotDYZColor = ContextCompat.getColor(getContext(), R.color.black);

        cellStrokePaint = PaintUtils.createStrokePaint(
                ContextCompat.getColor(getContext(), R.color.gray),
                1.0f);

        // 初始化 汉字画笔参数
        wordPaint = PaintUtils.createTextPaint(wordNotDYZColor, Paint.Align.CENTER, getResources().getDimensionPixelOffset(R.dimen.sp16));
        wordPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.jt));
        // 初始化 高亮汉字画笔参数
        wordHighLightPaint=new TextPaint(wordPaint);
        wordHighLightPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));

        // 初始化 拼音画笔参数
        pyPaint = PaintUtils.createTextPaint(ContextCompat.getColor(getContext(), R.color.black), Paint.Align.CENTER, wordPaint.getTextSize() * scalePYTextSize);
        pyPaint.setTypeface(Typeface.MONOSPACE);

        SharedPreferences pref = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        showDYZ = pref.getBoolean(Commons.KEY_SHOW_DYZ, false);
    }

    // 将 带拼音的内容转换为 显示内容，格式如：字(pinyin)
    public void setPyContent(String pyContent) {
        ArrayList<Map<String, String>> words = new ArrayList<>();

        // Each match is either one character followed by a parenthesised pinyin, or a single
        // character. For "春(chūn)眠，" the matches are "春(chūn)", "眠", "，" plus a trailing empty
        // match, which the empty check drops.
        Pattern pattern = Pattern.compile(".?\\(.*?\\)|.?");

        Matcher matcher = pattern.matcher(pyContent);
        while (matcher.find()) {
            String w = matcher.group(0);
            if (w != null && !"".equals(w)) {
                // Any match longer than one character must come from the parenthesised branch. The
                // inner pattern splits it into the character (group 1) and the pinyin (group 2).
                if (w.length() > 1) { // 带拼音
                    Matcher matcherX = Pattern.compile("(.?)\\((.*?)\\)").matcher(w);
                    if (matcherX.find()) {
                        Map<String, String> word = new HashMap<>();
                        word.put("w", matcherX.group(1));
                        word.put("py", matcherX.group(2));
                        words.add(word);
                    }

                } else {    // 无拼音的文本(主要是标点符号)
                    Map<String, String> word = new HashMap<>();
                    word.put("w", w);
                    word.put("py", "");
                    words.add(word);
                }
            }
        }

        // Replaces the whole board. Highlighted rows and cell geometry are left alone, so redrew
        // must run again.
        getRowColumn(words); // 计算行列数并填充绘制单元
    }

    /*
     *  按标点分行：统计行数及每行的最大字数
     * */
    private List<Integer> getMaxLength(ArrayList<Map<String, String>> words) {
        List<Integer> rows = new ArrayList<>();
        char lastC;
        int colum = 0;
        rowSize = 0;
        columnSize = 0;

        for (int i = 0; i < words.size(); i++) {
            String w = words.get(i).get("w");
            if (w != null) {
                colum++;
                lastC = w.charAt(0);
                switch (lastC) {
                    case '。':
                    case '，':
                    case '？':
                    case '！':
                    case '：':
                    case '；':
                        columnSize = Math.max(colum, columnSize);
                        rows.add(colum);
                        rowSize++;
                        colum = 0;

                        break;
                    default:
                }
            }
        }
        // Characters after the last mark make one more row.
        if (colum > 0) {
            columnSize = Math.max(colum, columnSize);
            rows.add(colum);
            rowSize++;
        }

        return rows;
    }

    /**
     * The board is rectangular, sized by the longest row. Cells left over in shorter rows keep a
     * null word, and onDraw skips them. The placement loop breaks rows on the same punctuation set
     * as getMaxLength. If the two sets differed, line or column could run past the array bounds.
     */
    private void getRowColumn(ArrayList<Map<String, String>> words) {
        getMaxLength(words);
        board = new Cell[rowSize][columnSize];

        for (int row = 0; row < rowSize; row++) {
            for (int column = 0; column < columnSize; column++) {
                board[row][column] = new Cell(row * columnSize + column);
            }
        }

        int line = 0, column = 0;

        for (int i = 0; i < words.size(); i++) {
            String w, py;
            Map<String, String> pair = words.get(i);
            w = pair.get("w");
            py = pair.get("py");
            // Pinyin and word are stored before the null check, so a null word still occupies the
            // current cell.
            board[line][column].setPy(py);
            board[line][column].setWord(w);
            // Each cell's dyz flag comes from AuthorUtils, using the word, its pinyin and the
            // global Commons.language.
            board[line][column].setDyz(AuthorUtils.getDYZ(w, py, Commons.language));

            if (w != null) {
                char lastC = w.charAt(0);
                switch (lastC) {
                    case '。':
                    case '，':
                    case '？':
                    case '！':
                    case '：':
                    case '；':
                        // The cell keeps only the first character of the punctuation entry. The
                        // next word then starts column 0 of the next line.
                        board[line][column].setWord(String.valueOf(lastC));
                        line++;
                        column = 0;
                        break;
                    default:
                        column++;
                        break;
                }
            }
        }
    }

    // 不带拼音的内容
    public void setPoemContentNoPY(String content, boolean towSentence) {
        // Sentences are appended to twoSentences without clearing it, so repeated calls
        // accumulate. maxTwoSentenceLength keeps the longest length seen across all calls.
        // Example: one 17-character sentence turns the two-sentence flag off.
        String[] sentences = content.split("<br/>");
        for (String s : sentences) {
            twoSentences.add(s);
            int l = s.length();
            maxTwoSentenceLength = Math.max(maxTwoSentenceLength, l);
        }

        // 超长的不做双句显示
        if (maxTwoSentenceLength > 16) this.towSentence = false;
        else this.towSentence = towSentence;
    }

    /**
     * Example: if "huang" measures 40 × 12 px, cellWidth is 48, cellPYHeight is 14.4 and
     * cellHeight is 62.4. Two rows of six then give drawWidth 288 and drawHeight 2 × 62.4 + 14.4 =
     * 139.2.
     */
    public void redrew() {
        Rect bounds = new Rect();

        // 元素尺寸，取拼音样本'huang'
        pyPaint.getTextBounds("huang", 0, "huang".length(), bounds);
        cellWidth = bounds.width() * scalePY; // 每个小单元的宽度
        cellPYHeight = bounds.height() * scalePY;
        cellHeight = cellWidth + cellPYHeight; // 每个小单元的高度（拼音 + 汉字）
        cellWordHeight = cellWidth;
        lineSpaceHeight = cellPYHeight;
        drawWidth = columnSize * cellWidth;
        drawHeight = rowSize * cellHeight + cellPYHeight * (rowSize - 1);

        // 起始X坐标：在去掉左右间隙后的宽度内水平居中
        offsetLeft = (getWidth() - getPaddingStart() - getPaddingEnd() - drawWidth) / 2F + cellWidth / 3F;

        // In pinyin mode the cell rectangles are stacked with no gap. onDraw adds lineSpaceHeight
        // per row, so the vertical pitch is cellHeight + cellPYHeight, matching drawHeight.
        if (showPY) {
            RectF rect;

            for (int line = 0; line < rowSize; line++) {
                for (int column = 0; column < columnSize; column++) {
                    // 单元格边界
                    rect = new RectF(column * cellWidth,
                            line * cellHeight,
                            (column + 1) * cellWidth,
                            (line + 1) * cellHeight);
                    board[line][column].setRect(rect);
                    board[line][column].setRectPY(new RectF(rect.left, rect.top, rect.right, rect.top + cellPYHeight));
                    board[line][column].setRectWord(new RectF(rect.left, rect.top + cellPYHeight, rect.right, rect.bottom));
                    board[line][column].setBaselinePY(
                            PaintUtils.getBaselineY(board[line][column].rectPY, pyPaint));
                    board[line][column].setBaselineWord(
                            PaintUtils.getBaselineY(board[line][column].rectWord, wordPaint));

                }
            }
        } else {
            // 不带拼音
            drawHeight = rowSize * cellWordHeight + lineSpaceHeight * (rowSize - 1);
            boardRectNoPY = new RectF(0, 0, drawWidth, drawHeight + 2 * lineSpaceHeight);

            for (int line = 0; line < rowSize; line++) {
                for (int column = 0; column < columnSize; column++) {
                    board[line][column].setRectWord(
                            new RectF(
                                    column * cellWordHeight,
                                    line * cellWordHeight,
                                    (column + 1) * cellWordHeight,
                                    (line + 1) * cellWordHeight
                            )
                    );
                    board[line][column].setBaselineWord(
                            PaintUtils.getBaselineY(board[line][column].rectWord, wordPaint));
                }
            }

        }

        setMinimumHeight((int) (getPaddingBottom() + getPaddingTop() + drawHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing until redrew has assigned word rectangles, for example when onDraw runs
        // before any content or layout.
        if (board != null && board.length > 0 && board[0].length > 0
                && board[0][0] != null && board[0][0].getRectWord() != null) {
            canvas.save();
            canvas.translate(getPaddingStart() + offsetLeft, getPaddingTop());

            for (int row = 0; row < rowSize; row++) {
                canvas.save();
                // Row offset: the gap is applied here by translation, not built into the stored
                // rectangles.
                canvas.translate(0F, lineSpaceHeight * row); // 行偏移

                for (int column = 0; column < columnSize; column++) {
                    // Pinyin is drawn only in pinyin mode, for cells with non-empty pinyin and a
                    // rectangle. rect is set only when redrew ran with showPY on.
                    if (showPY && !TextUtils.isEmpty(board[row][column].getPy())) {
                        if (board[row][column].getRect() != null) {
                            // 绘制拼音
                            pyPaint.setColor(showDYZ && board[row][column].isDyz() ? wordDYZColor : wordNotDYZColor);
                            canvas.drawText(board[row][column].getPy(),
                                    board[row][column].getRectPY().centerX(), board[row][column].getBaselinePY(),
                                    pyPaint);
                        }
                    }

                    // 绘制中文汉字
                    if (!TextUtils.isEmpty(board[row][column].getWord())) {
                        // Highlighting works on whole rows: every character in a row listed in
                        // highLightLines is drawn with the red paint.
                        if(highLightLines.contains(row)){
                            canvas.drawText(board[row][column].getWord(),
                                    board[row][column].getRectWord().centerX(),
                                    board[row][column].getBaselineWord(),
                                    wordHighLightPaint);
                        }else{
                            canvas.drawText(board[row][column].getWord(),
                                    board[row][column].getRectWord().centerX(),
                                    board[row][column].getBaselineWord(), wordPaint);
                        }
                    }
                }
                canvas.restore();
            }

            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width is whatever the superclass measured. Height is taken as given only under EXACTLY;
        // under AT_MOST or UNSPECIFIED it is padding plus drawHeight, even if that exceeds the
        // limit. drawHeight is only meaningful after redrew.
        setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), heightMode == MeasureSpec.EXACTLY ? heightSize : (int) (getPaddingBottom() + getPaddingTop() + drawHeight));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Updates all three paints, keeping the 0.5 pinyin ratio. Cell geometry follows only after the
     * next redrew.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        wordPaint.setTextSize(textSize);
        wordHighLightPaint.setTextSize(textSize);
        pyPaint.setTextSize(textSize * scalePYTextSize);
    }

    /**
     * Takes effect after redrew, which picks the pinyin or plain layout.
     */
    public void setShowPY(boolean showPY) {
        this.showPY = showPY;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setHighLightLines(List<Integer> highLightLines) {
        this.highLightLines = highLightLines;
    }

    public void clearHighLightLines(){
        // This clears the list that setHighLightLines stored, so the caller's own list is emptied
        // as well.
        this.highLightLines.clear();
    }
}
