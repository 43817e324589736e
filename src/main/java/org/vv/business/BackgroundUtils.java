package org.vv.business;

public class BackgroundUtils {
    /**
     * Compile-time constant, so users embed 86 and need rebuilding after a change.
     */
    public static final int MAX_IMAGES = 86;
}
