/*
 * Scales the whole view in place with a pinch: every touch event goes to a scale detector, whose
 * callback multiplies a running factor, clamps it and applies it to both axes.
 */
package org.vv.tang300;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that a pinch scales, between its own size and five times that.
 */
public class HandScaleImageView extends AppCompatImageView {
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public HandScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped to 1..5. At 4 with a gesture factor of 1.5, the product 6
                // becomes 5; at 1 with 0.8 it stays 1, so the image never shrinks below its
                // laid-out size.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the detector sees events, and the superclass handler is not called.
        return detector.onTouchEvent(event);
    }
}
