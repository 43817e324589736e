/*
 * Static drawing helpers. One builds a two-line label with pinyin over characters; the others
 * create anti-aliased text, stroke and dashed paints and compute a baseline that centres text in a
 * rectangle.
 */
package org.vv.business;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaintUtils {
    /**
     * Turns a title in the 字(pinyin) form into its pinyin, in half size, over a line of the
     * characters.
     */
    public static CharSequence formatPY(String titlePY) {
        StringBuilder words = new StringBuilder();
        StringBuilder py = new StringBuilder();
        // Each match is one character followed by its reading in parentheses, matched lazily so
        // the reading ends at the first ')'; text outside that pattern is dropped. For example
        // 静(jìng)夜(yè) gives words 静夜 and py "jìng yè".
        Matcher matcher = Pattern.compile("(.)\\((.*?)\\)").matcher(titlePY);
        while (matcher.find()) {
            words.append(matcher.group(1));
            py.append(py.length() > 0 ? " " : "").append(matcher.group(2));
        }
        SpannableStringBuilder text = new SpannableStringBuilder(py).append('\n').append(words);
        // Only the pinyin line, from 0 to py.length(), is halved; the newline and the characters
        // keep full size.
        text.setSpan(new RelativeSizeSpan(0.5f), 0, py.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static TextPaint createTextPaint(int color, Paint.Align align, float textSize) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        return paint;
    }

    public static Paint createStrokePaint(int color, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    public static Paint createStrokeDashPaint(int color, float strokeWidth, float[] intervals, float phase) {
        Paint paint = createStrokePaint(color, strokeWidth);
        paint.setPathEffect(new DashPathEffect(intervals, phase));
        return paint;
    }

    /**
     * Outlined glyphs, to trace over.
     */
    public static Paint createTextHollowPaint(int color, float strokeWidth, Paint.Align align, float textSize) {
        Paint paint = createStrokePaint(color, strokeWidth);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        return paint;
    }

    /**
     * The baseline that centres the paint's text vertically in rect.
     */
    public static float getBaselineY(RectF rect, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Font metrics are measured from the baseline (top negative, bottom positive), so the
        // glyphs' centre lies (top+bottom)/2 below it. Subtracting that from the rect's centre
        // gives the baseline: for a rect 0..100 with top -40 and bottom 10, (100 - (-30)) / 2 =
        // 65.
        return (rect.top + rect.bottom - (fm.bottom + fm.top)) / 2;
    }
}
