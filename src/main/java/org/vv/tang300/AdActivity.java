/*
 * Base for screens that show ads. It overrides setContentView so ads load as soon as a layout is
 * set, but only once the build's release time plus DELAY_HOURS has passed. A banner goes into
 * R.id.ad_banner and a native template ad into R.id.ad_container; each is skipped when the layout
 * lacks that view. Subclasses therefore get ads simply by calling setContentView.
 */
package org.vv.tang300;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.vv.business.GDTNativeExpress;

public class AdActivity extends BaseActivity {
    /**
     * The current banner. It is replaced on each loadBannerAd call and set to null when the user
     * closes it.
     */
    private UnifiedBannerView bv;
    /**
     * Cached after the first successful lookup.
     */
    private ViewGroup bannerContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be set first so the ad containers can be found below.
        super.setContentView(layoutResID);

        // 发布时间加上延迟时间之前不加载广告
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date t = ft.parse(BuildConfig.RELEASE_TIME);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(t);
            // Calendar.HOUR adds whole hours, so with DELAY_HOURS of 24 ads start one day after
            // the parsed release time.
            calendar.add(Calendar.HOUR, BuildConfig.DELAY_HOURS);
            Calendar now = Calendar.getInstance();
            if (now.getTime().before(calendar.getTime())) {
                // Leaves before either loader runs, so no ad appears before that moment.
                return;
            }
        } catch (ParseException e) {

        }

        loadBannerAd();

        loadNativeAd();
    }


    /**
     * 原生模板广告
     */
    protected void loadNativeAd() {
        FrameLayout container = findViewById(R.id.ad_container);
        if (null != container) {
            GDTNativeExpress nativeExpress = new GDTNativeExpress();
            nativeExpress.refreshAd(this, container);
        }
    }

    /**
     * 横幅广告
     */
    protected void loadBannerAd(){
        if (bannerContainer == null) {
            bannerContainer = findViewById(R.id.ad_banner);
            // Nothing is cached when the view is missing, so the lookup is repeated on the next
            // call.
            if(bannerContainer == null ) {
                return;
            }
        }
        // The old banner is removed and destroyed before a new one is made, so repeated calls keep
        // at most one banner.
        if(this.bv != null){
            bannerContainer.removeView(bv);
            this.bv.destroy();
        }

        this.bv = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            // Clears the container and drops the reference, so onDestroy will not destroy this
            // banner a second time.
            @Override
            public void onADClosed() {
                bannerContainer.removeAllViews();
                if (bv != null) {
                    bv.destroy();
                    bv = null;
                }
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // Sets the banner's automatic refresh interval to 30.
        this.bv.setRefresh(30);
        // The banner is attached to the container before loadAD is called.
        bannerContainer.addView(bv);
        this.bv.loadAD();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a banner still held when the screen is destroyed.
        if(bv != null) {
            bv.destroy();
        }
    }
}
