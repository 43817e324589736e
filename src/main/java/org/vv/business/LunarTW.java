package org.vv.business;

import java.util.Date;

/**
 * Lunar with its names in traditional characters.
 */
public class LunarTW extends Lunar {
    /**
     * Simplified and traditional forms of every character of the month, day, festival and solar
     * term names that differ, in pairs.
     */
    private static final String PAIRS = "节節腊臘闰閏龙龍头頭阳陽惊驚蛰蟄谷穀满滿种種处處";

    public LunarTW(Date date) {
        super(date);
    }

    @Override
    protected String convert(String text) {
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            int k = PAIRS.indexOf(sb.charAt(i));
            if (k >= 0 && k % 2 == 0) {
                sb.setCharAt(i, PAIRS.charAt(k + 1));
            }
        }
        return sb.toString();
    }
}
