/*
 * Stand-in for the Tencent ad SDK (not served by any registry): a native ad view; the stand-in
 * never produces one.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }
}
