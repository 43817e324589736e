/*
 * Overrides only measurement: the height is measured with the width's spec, so it follows whatever
 * width the parent offers.
 */
package org.vv.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box as tall as it is wide.
 */
public class SquareCheckBox extends AppCompatCheckBox {
    public SquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
