/*
 * Opens the everyday-poem screen in two modes chosen by the "type" extra: today's single poem, and
 * a year of pages with ad pages mixed in. Dates are compared as yyyy/MM/dd strings in the default
 * locale, which is the form tvLeft shows. The tests read the activity's tvLeft, tvRight and
 * adapter fields directly, and the page fragment's views to check the poem layout.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vv.TestSupport;
import org.vv.business.Commons;
import org.vv.business.EverydayPoemUtils;
import org.vv.business.Lunar;
import org.vv.vo.EverydayPoem;

@RunWith(RobolectricTestRunner.class)
public class EveryDayADActivityTest {
    /**
     * Formatted once per test instance in the same pattern that tvLeft displays.
     */
    private final String today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());

    @Before
    public void simplified() throws Exception {
        Commons.language = 0;
        TestSupport.forgetFileProviderPaths();
    }

    private static EveryDayADActivity start(int type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(EveryDayADActivity.class, intent).setup().get();
    }

    private static String date(EveryDayADActivity activity) {
        return activity.tvLeft.getText().toString();
    }

    @Test
    public void todaysPoemThenHome() {
        EveryDayADActivity activity = start(Commons.type_today);
        assertEquals(today, date(activity));
        // tvRight shows the short lunar form of the current date.
        assertEquals(new Lunar(new Date()).getLunarDateSimpleString(), activity.tvRight.getText().toString());
        // Today's mode hides sharing.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_share).getVisibility());

        EverydayPoemUtils utils = new EverydayPoemUtils(0);
        // The expected poem comes from the same utility and date the screen uses.
        EverydayPoem expected = utils.getPoem(utils.getPoemsMap(), new Date());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        LinearLayout columns = page.requireView().findViewById(R.id.v_poem);
        // the title is the rightmost column, the author beside it
        assertEquals(expected.getT(), ((TextView) columns.getChildAt(columns.getChildCount() - 1)).getText().toString());
        // The second column from the right holds the poem's author.
        assertEquals(expected.getC(), ((TextView) columns.getChildAt(columns.getChildCount() - 2)).getText().toString());

        activity.findViewById(R.id.iv_enter).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The enter button opens the home screen and finishes this one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calendarPagesAdsDatePickerAndShare() {
        EveryDayADActivity activity = start(Commons.type_all);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
        // One ad page per ten days: a 365-day year gives 365 + 36 = 401 pages and a leap year 366
        // + 36 = 402.
        assertEquals(days + days / 10, pager.getAdapter().getCount());
        // today's page is shown first
        assertEquals(today, date(activity));

        // the eleventh page is an ad: the date controls hide
        pager.setCurrentItem(10, false);
        ShadowLooper.idleMainLooper();
        // Index 10 has no poem, which marks the ad page; the share button is hidden there.
        assertNull(activity.adapter.getEverydayPoem(10));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_share).getVisibility());
        pager.setCurrentItem(11, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_share).getVisibility());
        // Indexes 0 to 9 are January 1 to 10 and index 10 is the ad, so index 11 is January 11.
        assertTrue(date(activity).endsWith("/01/11"));

        activity.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar march = Calendar.getInstance();
        // Calendar months count from 0, so 2 is March; picking March 1 moves the pager to that
        // date's page.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), march.get(Calendar.YEAR), 2, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(march.get(Calendar.YEAR) + "/03/01", activity.adapter.getEverydayPoem(pager.getCurrentItem()).getDateName());
        assertEquals(march.get(Calendar.YEAR) + "/03/01", date(activity));

        activity.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
