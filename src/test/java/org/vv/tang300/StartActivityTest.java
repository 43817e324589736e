/*
 * Robolectric tests that walk StartActivity's launch paths. On a first run it shows a consent
 * dialog whose two links open the agreement texts; agreeing leads to a permission notice and then
 * to EveryDayADActivity with today's type, while disagreeing only finishes the activity. A stored
 * consent plus today's show_date routes to WelcomeActivity instead. The tests also check the daily
 * alarm and the notification its receiver posts, and that a Taiwan locale selects traditional
 * text. Tests share the preference files, the static Commons.language and the default locale, so
 * restoreLocale puts the locale back after each one.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.LocaleList;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.vv.business.Commons;
import org.vv.business.StartPoem;
import org.vv.notification.NotificationReceiver;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * JUnit 4 builds a new instance for each test method, so this holds the default locale as it
     * was before that test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
        // The tests change both Locale and LocaleList, so both are restored; resetting only Locale
        // would leave the Taiwan list in place for the next test.
        LocaleList.setDefault(new LocaleList(locale));
    }

    /**
     * Every dialog checked here puts its body text in a view with id tv, looked up inside the
     * dialog rather than the activity.
     */
    private static TextView text(Dialog dialog) {
        return dialog.findViewById(R.id.tv);
    }

    @Test
    public void firstRunAsksConsentThenShowsTodaysPoem() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No consent has been stored yet, so setup shows the consent dialog, which is the most
        // recent one at this point.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        Spanned text = (Spanned) text(consent).getText();
        assertTrue(text.toString().startsWith("欢迎使用唐诗三百首！"));
        // The text must carry exactly two clickable links, and the first must cover the words for
        // the user agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Clicking a link must open a BottomSheetDialog; any other dialog type makes the cast
        // throw ClassCastException.
        links[0].onClick(text(consent));
        BottomSheetDialog agreement = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(agreement).getText().toString().startsWith("用户协议"));
        // The second link must open the privacy policy text, so the test depends on the index
        // order of the returned spans.
        links[1].onClick(text(consent));
        assertTrue(text(ShadowDialog.getLatestDialog()).getText().toString().startsWith("隐私政策"));

        // Agreeing must not navigate straight away: it first shows a permission notice, and only
        // that notice's agree button starts the next screen.
        consent.findViewById(R.id.btn_agree).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(text(notice).getText().toString().startsWith("权限说明"));
        notice.findViewById(R.id.btn_agree).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayADActivity.class.getName(), next.getComponent().getClassName());
        // With -1 as the fallback, a missing type extra fails the check instead of matching by
        // accident.
        assertEquals(Commons.type_today, next.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeCloses() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterTheSameDayOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        // Marks consent for the current version as already given, so no consent dialog appears.
        context.getSharedPreferences(StartActivity.SETTINGS_CONFIG_NAME, Context.MODE_PRIVATE).edit().putBoolean(StartActivity.version, true).apply();
        // Storing today's date in yyyy-MM-dd form records that today's poem was already shown, so
        // startup goes straight to the home screen.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("show_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date())).apply();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyAlarmPostsTodaysLine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(StartActivity.SETTINGS_CONFIG_NAME, Context.MODE_PRIVATE).edit().putBoolean(StartActivity.version, true).apply();
        // Launching twice and then expecting a single alarm checks that a second launch does not
        // add another schedule.
        Robolectric.buildActivity(StartActivity.class).setup();
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent must target NotificationReceiver and repeat once a day.
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing the PendingIntent only queues the broadcast; idling the main looper runs the
        // receiver so that it posts the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(NotificationReceiver.CHANNEL_ID, notification.getChannelId());
        // The receiver must have created the channel with the name meaning "one poem a day".
        assertEquals("每日一诗", manager.getNotificationChannel(notification.getChannelId()).getName());
        // The posted text must equal the line that a fresh StartPoem gives for today, so the
        // receiver and this check share the same daily choice.
        assertEquals(new StartPoem(0).getTodayPoem2(), notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void taiwanLocalePicksTraditional() {
        Locale.setDefault(Locale.TAIWAN);
        LocaleList.setDefault(new LocaleList(Locale.TAIWAN));
        Robolectric.buildActivity(StartActivity.class).setup();
        // Language 1 is the value chosen for this locale, and it must be both set in the static
        // field and saved to the config file.
        assertEquals(1, Commons.language);
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("language", -1));
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The home screen reads the static language, so its type button must show the traditional
        // characters.
        assertEquals("體裁", ((TextView) home.findViewById(R.id.btn_type)).getText().toString());

        Locale.setDefault(Locale.CHINA);
        LocaleList.setDefault(new LocaleList(Locale.CHINA));
        Robolectric.buildActivity(StartActivity.class).setup();
        // auto language follows the device; the first stored choice stays
        assertEquals(0, Commons.language);
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("language", -1));
    }
}
