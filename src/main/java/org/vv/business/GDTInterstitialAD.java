/*
 * Decides once, when constructed, whether to request one interstitial ad for the given activity.
 * Nothing is requested until 24 hours after a fixed timestamp literal. After that, a random draw
 * gives a 1-in-_seed chance, and on success the ad is created with a listener whose callbacks all
 * do nothing and loadAD is called at once.
 */
package org.vv.business;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class GDTInterstitialAD {
    private static final String TAG = "gdt";
    private UnifiedInterstitialAD interAd;
    /**
     * The default of 8 is replaced by _seed whenever the time check lets construction continue.
     */
    int seed = 8;
    public GDTInterstitialAD(Activity activity,int _seed) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());

        try{
            Date compareDate = sdf.parse("2021-12-08 13:05:31");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(compareDate);

            // Calendar.HOUR adds 24 hours, so the cut-off is one day after the parsed time.
            calendar.add(Calendar.HOUR, 24);

            Date dateNow = Calendar.getInstance().getTime();
            if(dateNow.before(calendar.getTime()))
                return;
        }catch(ParseException ex){
        }
        seed = _seed;
        // nextInt(seed) returns 0 with probability 1/seed, for example 1 in 8 for seed 8; seed
        // must be positive or nextInt throws IllegalArgumentException.
        if(new Random(System.currentTimeMillis()).nextInt(seed)==0){
            interAd = new UnifiedInterstitialAD(activity, "YOUR_PLACEMENT_ID", new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }
            });
            interAd.loadAD();
        }
    }
}
