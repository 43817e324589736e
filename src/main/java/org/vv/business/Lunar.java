package org.vv.business;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Chinese lunar date of a day, its festival or solar term, and the names a daily poem can be
 * keyed by. The calendar arithmetic comes from the lunar library (com.nlf.calendar).
 */
public class Lunar {
    private final com.nlf.calendar.Lunar lunar;

    /**
     * The lunar day of the date's local year, month and day, in the device's time zone.
     */
    public Lunar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        lunar = com.nlf.calendar.Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).getLunar();
    }

    /**
     * Names as shown; LunarTW writes them in traditional characters.
     */
    protected String convert(String text) {
        return text;
    }

    /**
     * The festivals and the solar term of the day, then the day itself as "M-d".
     */
    public List<String> getNames(String dateS) {
        List<String> names = new ArrayList<>();
        for (String festival : lunar.getFestivals()) {
            names.add(convert(festival));
        }
        if (!lunar.getJieQi().isEmpty()) {
            names.add(convert(lunar.getJieQi()));
        }
        names.add(dateS);
        return names;
    }

    /**
     * The first festival or else the solar term of the day; null on an ordinary day.
     */
    public String getName() {
        List<String> names = getNames("");
        return names.size() > 1 ? names.get(0) : null;
    }

    /**
     * For example 正月初一 or 闰二月初一.
     */
    public String getLunarDateSimpleString() {
        return convert(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
    }
}
