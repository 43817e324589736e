/*
 * Requests one native template ad for the activity. On load it puts the first returned view into
 * the container, shows the container and renders the view; when there is no ad, the container is
 * emptied and hidden.
 */
package org.vv.business;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 原生模板广告: fills the container with one native ad, or hides it when there is none.
 */
public class GDTNativeExpress {
    public void refreshAd(Activity activity, FrameLayout container) {
        new NativeExpressAD(activity, Constants.NativeExpressPosID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // Old ad views are removed first, so repeated refreshes replace an ad rather than
                // stack them.
                container.removeAllViews();
                container.addView(views.get(0));
                container.setVisibility(View.VISIBLE);
                views.get(0).render();
            }

            @Override
            public void onNoAD(AdError adError) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }).loadAD(1);
    }
}
