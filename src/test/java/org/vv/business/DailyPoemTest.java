/*
 * Robolectric tests of the daily-poem chain. CalendarUtils turns a calendar type into a run of
 * days, and Lunar and LunarTW name a day's lunar date and any festival. EverydayPoemUtils picks a
 * poem for a day from the map it loads, and StartPoem turns today's pick into one line. Days are
 * compared as yyyy-MM-dd text, so the time of day drops out.
 */
package org.vv.business;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vv.vo.EverydayPoem;

@RunWith(RobolectricTestRunner.class)
public class DailyPoemTest {
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Parses to local midnight in the zone that DAY captured when it was created.
     */
    private static Date day(String text) throws Exception {
        return DAY.parse(text);
    }

    private static String format(Date date) {
        return DAY.format(date);
    }

    @Test
    public void datesOfEachCalendarType() {
        CalendarUtils utils = new CalendarUtils();
        String today = format(new Date());
        assertEquals(asList(today), asList(format(utils.getDates(Commons.type_today).get(0))));
        assertEquals(1, utils.getDates(Commons.type_today).size());

        // Thirty days, oldest first, starting 29 days back and ending today.
        List<Date> last30 = utils.getDates(Commons.type_before_30);
        assertEquals(30, last30.size());
        assertEquals(today, format(last30.get(29)));
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_YEAR, -29);
        assertEquals(format(first.getTime()), format(last30.get(0)));

        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<Date> all = utils.getDates(Commons.type_all);
        assertEquals(year + "-01-01", format(all.get(0)));
        assertEquals(year + "-12-31", format(all.get(all.size() - 1)));

        List<Date> beforeAll = utils.getDates(Commons.type_before_all);
        assertEquals(year + "-01-01", format(beforeAll.get(0)));
        assertEquals(today, format(beforeAll.get(beforeAll.size() - 1)));
        List<Date> less30 = utils.getDates(Commons.type_before_all_less_30);
        // Expected to hold 30 fewer days than that span, or none while 30 or fewer days of the
        // year have passed; on February 10 that is 41 - 30 = 11 days.
        assertEquals(Math.max(0, beforeAll.size() - 30), less30.size());
    }

    @Test
    public void lunarDateFestivalAndNames() throws Exception {
        Lunar springFestival = new Lunar(day("2024-02-10"));
        assertEquals("正月初一", springFestival.getLunarDateSimpleString());
        assertEquals("春节", springFestival.getName());
        // getNames puts the festival name ahead of the month-day key it was given; with no
        // festival it returns only the key.
        assertEquals(asList("春节", "2-10"), springFestival.getNames("2-10"));
        assertEquals("春節", new LunarTW(day("2024-02-10")).getName());
        assertEquals("臘月初二", new LunarTW(day("2025-01-01")).getLunarDateSimpleString());
        // A day in a leap month gets the leap prefix.
        assertEquals("闰二月初一", new Lunar(day("2023-03-22")).getLunarDateSimpleString());
        assertEquals("清明", new Lunar(day("2024-04-04")).getName());
        Lunar ordinary = new Lunar(day("2026-12-17"));
        assertNull(ordinary.getName());
        assertEquals(asList("12-17"), ordinary.getNames("12-17"));

        // west of UTC+8, late in the evening, the lunar day is still the local day's
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            // Made after the zone switch because a SimpleDateFormat keeps the zone that was
            // default when it was built, so DAY would still parse in the old zone.
            SimpleDateFormat evening = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // 23:00 on the 24th in Los Angeles is already the 25th at UTC+8, yet no festival name
            // is expected.
            assertNull(new Lunar(evening.parse("2026-09-24 23:00")).getName());
            Lunar midAutumn = new Lunar(evening.parse("2026-09-25 23:00"));
            assertEquals("中秋节", midAutumn.getName());
            assertEquals("八月十五", midAutumn.getLunarDateSimpleString());
        } finally {
            // Puts the zone back so later tests in the same JVM see the original default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void everyDayGetsAFreshPoem() throws Exception {
        // The map comes from the same utils object and is passed back into each getPoem call.
        EverydayPoemUtils utils = new EverydayPoemUtils(0);
        Map<String, EverydayPoem> map = utils.getPoemsMap();
        EverydayPoem festival = utils.getPoem(map, day("2024-02-10"));
        assertEquals("元日", festival.getT());
        assertEquals("王安石", festival.getC());
        assertEquals(asList("爆竹声中一岁除", "春风送暖入屠苏", "千门万户曈曈日", "总把新桃换旧符"), texts(festival));
        // an ordinary day falls back on a numbered poem, picked by the day
        EverydayPoem one = utils.getPoem(map, asList("12-17"));
        // An unknown name ahead of the month-day key does not stop the match on the key.
        EverydayPoem again = utils.getPoem(map, asList("no festival", "12-17"));
        assertEquals(one.getT(), again.getT());
        // Each call builds a new poem with its own column list, so columns never pile up across
        // calls.
        assertNotSame(one, again);
        assertNotSame(one.getShowDatas(), again.getShowDatas());
        assertTrue(!one.getT().equals(utils.getPoem(map, asList("12-18")).getT()));
        for (int month = 1; month <= 12; month++) {
            // Day 31 of every month, even months that lack one, still yields a poem whose
            // background number is all digits.
            assertTrue(utils.getPoem(map, asList(month + "-31")).getD().matches("\\d+"));
        }
        EverydayPoemUtils tw = new EverydayPoemUtils(1);
        assertEquals("總把新桃換舊符", tw.getPoem(tw.getPoemsMap(), day("2024-02-10")).getF());
    }

    private static List<String> texts(EverydayPoem poem) {
        List<String> texts = new java.util.ArrayList<>();
        poem.getShowDatas().forEach(d -> texts.add(d.getStr()));
        return texts;
    }

    @Test
    public void todaysPoemLine() {
        EverydayPoemUtils utils = new EverydayPoemUtils(0);
        EverydayPoem poem = utils.getPoem(utils.getPoemsMap(), new Date());
        String line = poem.getF() + " 【" + poem.getT() + "】" + poem.getC();
        // getTodayPoem2 is expected to give the featured line, a space, the title in 【】 brackets
        // and then the author.
        assertEquals(line, new StartPoem(0).getTodayPoem2());
    }
}
