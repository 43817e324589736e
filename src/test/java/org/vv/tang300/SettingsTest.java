/*
 * Opens the settings screen from the home menu and checks that each control writes its value to
 * the "config" shared preferences, and that other screens read those values. press imitates a user
 * tap, because several controls save only on a pressed click; a radio check made by code alone
 * saves nothing. A language change goes through a restart dialog that relaunches StartActivity
 * with the task cleared. Speech speed is checked through the URL handed to the media player.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.vv.business.Commons;
import org.vv.business.OKHttpUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;
    private SharedPreferences config;

    @Before
    public void openFromHome() {
        // Resets the static language so each test starts from script 0.
        Commons.language = 0;
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // This is the same preferences file the controls write to, so reading it back shows what a
        // tap saved.
        config = settings.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private void press(int id) {
        View view = settings.findViewById(id);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    @Test
    public void languageChangeOffersTheRestart() {
        // rb_ft stays disabled while the language follows the device. Turning the switch off
        // enables it.
        assertFalse(settings.findViewById(R.id.rb_ft).isEnabled());
        press(R.id.switchAutoLanguage);
        assertFalse(config.getBoolean("auto_language", true));
        press(R.id.rb_ft);
        // Choosing rb_ft stores language 1.
        assertEquals(1, config.getInt("language", 0));

        // Back with a changed language shows the restart dialog instead of closing the screen.
        settings.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the existing activities. Building StartActivity from this
        // intent then loads the saved value into Commons.language.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Robolectric.buildActivity(StartActivity.class, intent).setup();
        assertEquals(1, Commons.language);
        // following the device again saves its script
        press(R.id.switchAutoLanguage);
        // The getter's default of 1 would make this fail if the key were absent, so the assertion
        // proves that 0 was written.
        assertEquals(0, config.getInt("language", 1));
    }

    @Test
    public void speedRecordBarDailyPoemPolyphonesAndTextSize() throws Exception {
        // a check made by the code itself saves nothing, a tap does
        ((android.widget.RadioGroup) settings.findViewById(R.id.rg_ai_sound)).check(R.id.rb_ai_sound_fast);
        // The default of -1 proves the key was never written.
        assertEquals(-1, config.getInt("ai_sound_speed", -1));
        press(R.id.rb_ai_sound_slow);
        assertEquals(2, config.getInt("ai_sound_speed", 0));
        // The URL joins a system property holding the speech service address, the test line
        // URL-encoded as UTF-8, and spd=2 for the slow setting saved just above.
        String url = System.getProperty("org.vv.tts.baidu") + "?lan=zh&text=" + URLEncoder.encode("白日依山尽，黄河入海流。", "utf-8") + "&spd=2&source=web";
        // Registering media info for this data source lets the shadow MediaPlayer accept it. The
        // equality check below then proves the test button built exactly this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(100, 0));
        settings.findViewById(R.id.btn_ai_test).performClick();
        assertEquals(DataSource.toDataSource(url), shadowOf(settings.mediaPlayer).getDataSource());
        // the test plays what the speech stand-in makes
        File speech = new File(settings.getCacheDir(), "test");
        // The download must succeed and give more than 500 bytes, so an empty or short response
        // fails the test.
        assertTrue(OKHttpUtils.get().downloadSmallFileSynchronous(url, speech) && speech.length() > 500);

        press(R.id.ckb_record_bar);
        assertFalse(config.getBoolean("record_bar_visible", true));
        press(R.id.switchShowDiaryPoemOnStart);
        assertFalse(config.getBoolean("show_diary_poem_onstart", true));
        // Turning the start-up poem off disables its show-once switch.
        assertFalse(settings.findViewById(R.id.switchShowDiaryPoemOnStartOnce).isEnabled());
        press(R.id.switch_show_dyz_mode);
        assertTrue(config.getBoolean("show_dyz", false));

        // the screens that read them
        settings.getSharedPreferences(StartActivity.SETTINGS_CONFIG_NAME, Context.MODE_PRIVATE).edit().putBoolean(StartActivity.version, true).apply();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, new Intent()
                .putExtra("poem", new org.vv.business.DataLoader(0).getList().get(0))).setup().get();
        assertEquals(View.GONE, content.findViewById(R.id.record_bar).getVisibility());
        // showDYZ is private to PYView, so reflection reads it from the content view to confirm
        // that the polyphone setting reached it.
        Field showDYZ = PYView.class.getDeclaredField("showDYZ");
        showDYZ.setAccessible(true);
        assertTrue(showDYZ.getBoolean(content.findViewById(R.id.tv_content)));

        config.edit().putInt("poem_font_size_mode", 6).apply();
        press(R.id.reset_textsize);
        // Reset moves mode 6 back to 3. The example text then measures POEM_FONT_SIZE[3][0] times
        // scaledDensity in pixels, within 0.01.
        assertEquals(3, config.getInt("poem_font_size_mode", -1));
        assertEquals(Commons.POEM_FONT_SIZE[3][0] * settings.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) settings.findViewById(R.id.tv_example)).getTextSize(), 0.01);
    }

    @Test
    public void sheetsAboutAndMore() {
        settings.findViewById(R.id.tv_agreement).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString().startsWith("用户协议"));
        settings.findViewById(R.id.tv_safe).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString().startsWith("隐私政策"));

        settings.findViewById(R.id.tv_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_content)).getText().toString().startsWith("唐诗三百首"));

        // tv_more is invisible yet still takes the click below, because performClick runs the
        // listener whatever the visibility.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.tv_more).getVisibility());
        settings.findViewById(R.id.tv_more).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // clickNavigation comes from ContentActivityTest. Pressing the navigation button must
        // finish MoreActivity.
        ContentActivityTest.clickNavigation(more);
        assertTrue(more.isFinishing());
    }
}
