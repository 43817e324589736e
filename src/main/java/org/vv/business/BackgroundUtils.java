package org.vv.business;

public class BackgroundUtils {
    /**
     * The number of background assets, bg/bg0 to bg/bg85.
     */
    public static final int MAX_IMAGES = 86;
}
