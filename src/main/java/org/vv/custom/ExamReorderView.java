/*
 * A custom View that forwards its three constructors to View: one for creation in code, one for
 * layout inflation with attributes, and one that adds a default style attribute.
 */
package org.vv.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ExamReorderView extends View {
    private static final String TAG = "org.vv.custom.ExamReorderView";
    String[] sentence;
    String[] randomWords;
    Paint paintLine;
    int viewWidth;
    int viewHeight;
    Canvas canvas;
    Bitmap bitmap;

    public ExamReorderView(Context context) {
        super(context);
    }

    public ExamReorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamReorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
