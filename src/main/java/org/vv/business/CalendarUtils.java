package org.vv.business;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The days of the daily-poem calendar, earliest first. The calendar spans the current year.
 */
public class CalendarUtils {
    /**
     * type_all: every day of the year; type_before_all: the first day of the year to today;
     * type_before_30: the 30 days up to today; type_before_all_less_30: the days of the year before
     * those 30; type_today: today alone.
     */
    public List<Date> getDates(int type) {
        Calendar today = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.set(Calendar.DAY_OF_YEAR, 1);
        switch (type) {
            case Commons.type_all:
                end.set(Calendar.DAY_OF_YEAR, today.getActualMaximum(Calendar.DAY_OF_YEAR));
                break;
            case Commons.type_before_30:
                start.setTime(today.getTime());
                start.add(Calendar.DAY_OF_YEAR, -29);
                break;
            case Commons.type_before_all_less_30:
                end.add(Calendar.DAY_OF_YEAR, -30);
                break;
            case Commons.type_today:
                start.setTime(today.getTime());
                break;
            default:
                break;
        }
        List<Date> dates = new ArrayList<>();
        for (Calendar day = start; !day.after(end); day.add(Calendar.DAY_OF_YEAR, 1)) {
            dates.add(day.getTime());
        }
        return dates;
    }
}
