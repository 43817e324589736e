package org.vv.tang300;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The poem text of the grade page layouts that the checked-in bindings name.
 */
public class PYTextView extends AppCompatTextView {
    public PYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
