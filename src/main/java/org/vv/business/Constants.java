/*
 * String IDs for the app and for its interstitial, banner, splash and native-express ad
 * placements.
 */
package org.vv.business;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";

    public static final String Interteristal2PosID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String Banner2PosID = "YOUR_BANNER_POS_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String NativeExpressPosID = "YOUR_NATIVE_EXPRESS_POS_ID";
}
