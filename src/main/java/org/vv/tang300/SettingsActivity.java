/*
 * A settings screen that loads saved choices from the "config" SharedPreferences into its
 * switches, radio groups and checkbox, and writes each one back as soon as the user changes it. It
 * covers the record bar, the start-up diary poem, the DYZ mode, the text language, the preview
 * text size and the speech speed. Leaving through the toolbar or the back key goes through back(),
 * which compares the chosen language with Commons.language and, if they differ, offers a restart.
 * A shared MediaPlayer plays a short speech preview at the saved speed, fetched over HTTP. The
 * agreement and privacy links show raw text resources in a bottom sheet.
 */
package org.vv.tang300;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Objects;

import org.vv.business.Commons;
import org.vv.business.ContentUtils;
import org.vv.business.NetworkUtils;
import org.vv.tang300.databinding.DialogSecurityPrivacyProtocolBinding;

public class SettingsActivity extends AdActivity {
    private final static String TAG = "SettingsActivity";
    Button btnReset;
    TextView tvExample, tvAbout;
    RadioGroup rgLanguage, rgAISound;
    RadioButton rbFt, rbJt, rbAISoundSlow, rbAISoundNormal, rbAISoundFast;
    CheckBox ckbRecordBar;
    Switch switchAutoLanguage, switchShowDiaryPoemOnStart, switchShowDiaryPoemOnStartOnce, switchShowDYZMode;
    TextView tvMore;
    Button btnAiSoundTest;
    /**
     * Preference key for the speech speed. The values written are 2 (slow), 3 (normal) and 4
     * (fast), and 3 is the default when the key is absent. Other classes can read the same key
     * because it is public.
     */
    public final static String AI_SOUND_SPEED = "ai_sound_speed";
    /**
     * A single player is reused for every preview tap, so it is reset before each new source and
     * released only in onDestroy.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        toolbar.setNavigationIcon(R.drawable.ic_left);
        // The arrow goes through back() rather than calling finish(), so it does the same language
        // check as the hardware back key.
        toolbar.setNavigationOnClickListener(view -> back());

        findViewById(R.id.tv_agreement).setOnClickListener(view -> {
            showContentDialog(new ContentUtils().readTextFile(SettingsActivity.this, R.raw.agreement), false);
        });
        findViewById(R.id.tv_safe).setOnClickListener(view -> {
            showContentDialog(new ContentUtils().readTextFile(SettingsActivity.this, R.raw.security_privacy_protocol), true);
        });

        switchShowDYZMode = findViewById(R.id.switch_show_dyz_mode);
        mediaPlayer = new MediaPlayer();
        ckbRecordBar = findViewById(R.id.ckb_record_bar);
        switchShowDiaryPoemOnStart = findViewById(R.id.switchShowDiaryPoemOnStart);
        switchShowDiaryPoemOnStartOnce = findViewById(R.id.switchShowDiaryPoemOnStartOnce);
        switchAutoLanguage = findViewById(R.id.switchAutoLanguage);
        rgLanguage = findViewById(R.id.language_group);
        rbFt = findViewById(R.id.rb_ft);
        rbJt = findViewById(R.id.rb_jt);
        btnReset = findViewById(R.id.reset_textsize);
        tvExample = findViewById(R.id.tv_example);
        tvAbout = findViewById(R.id.tv_about);
        rgAISound = findViewById(R.id.rg_ai_sound);
        rbAISoundSlow = findViewById(R.id.rb_ai_sound_slow);
        rbAISoundNormal = findViewById(R.id.rb_ai_sound_normal);
        rbAISoundFast = findViewById(R.id.rb_ai_sound_fast);
        btnAiSoundTest = findViewById(R.id.btn_ai_test);
        // Radio groups also fire on programmatic check calls, such as the setChecked calls further
        // down in onCreate. The isPressed test saves only when the user actually touched a button.
        // The ids map to stored speeds 2, 3 and 4.
        rgAISound.setOnCheckedChangeListener((group, checkedId) -> {
            View radioButton = rgAISound.findViewById(checkedId);
            boolean isChecked = radioButton != null && radioButton.isPressed();
            if (!isChecked) {
                return;
            }
            switch (checkedId) {
                case R.id.rb_ai_sound_slow:
                    saveAISoundSpeed(2);
                    break;
                case R.id.rb_ai_sound_normal:
                    saveAISoundSpeed(3);
                    break;
                case R.id.rb_ai_sound_fast:
                    saveAISoundSpeed(4);
                    break;
            }
        });
        btnAiSoundTest.setOnClickListener(view -> playAISoundTest());

        tvAbout.setOnClickListener(view -> {
            startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        SharedPreferences pref = getSharedPreferences("config", MODE_PRIVATE);
        boolean value = pref.getBoolean("record_bar_visible", true);
        // The state is set before the listener is attached, so loading the saved value does not
        // write it back.
        ckbRecordBar.setChecked(value);
        ckbRecordBar.setOnCheckedChangeListener((button, checked) -> {
            SharedPreferences.Editor edit = getSharedPreferences("config", MODE_PRIVATE).edit();
            edit.putBoolean("record_bar_visible", checked);
            edit.apply();
        });
        // The isPressed guard filters out programmatic checks, including the rgLanguage.check call
        // made by the auto-language switch.
        rgLanguage.setOnCheckedChangeListener((group, i) -> {
            View radioButton = rgLanguage.findViewById(i);
            boolean isChecked = radioButton != null && radioButton.isPressed();
            if (!isChecked) {
                return;
            }
            @SuppressLint("ResourceType") RadioButton rb = findViewById(rgLanguage.getCheckedRadioButtonId());
            if (rb == null) {
                return;
            }
            // 1 = traditional, 0 = simplified
            int lang = i == R.id.rb_ft ? 1 : 0;
            saveLanguage(lang);
        });
        switchShowDiaryPoemOnStart.setOnCheckedChangeListener((button, checked) -> {
            if (!button.isPressed()) {
                return;
            }
            //save
            SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
            editor.putBoolean("show_diary_poem_onstart", checked);
            editor.apply();
            switchShowDiaryPoemOnStartOnce.setEnabled(checked);
        });
        switchShowDYZMode.setOnCheckedChangeListener((button, checked) -> {
            if (!button.isPressed()) {
                return;
            }
            //save
            SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
            editor.putBoolean(Commons.KEY_SHOW_DYZ, checked);
            editor.apply();
        });
        switchShowDiaryPoemOnStartOnce.setOnCheckedChangeListener((button, checked) -> {
            if (!button.isPressed()) {
                return;
            }
            //save
            SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
            editor.putBoolean("show_diary_poem_onstart_once", checked);
            editor.apply();
        });
        // These listeners are attached before the setChecked calls below, but each one returns
        // early unless the switch is pressed, so restoring values does not save them again. The
        // "once" switch is enabled only while the main switch is on, and its listener above keeps
        // that link when the main switch is toggled.
        boolean showDiaryPoemOnStart = getSharedPreferences("config", MODE_PRIVATE).getBoolean("show_diary_poem_onstart", true);
        switchShowDiaryPoemOnStart.setChecked(showDiaryPoemOnStart);
        switchShowDiaryPoemOnStartOnce.setEnabled(showDiaryPoemOnStart);
        boolean showDiaryPoemOnStartOnce = getSharedPreferences("config", MODE_PRIVATE).getBoolean("show_diary_poem_onstart_once", true);
        switchShowDiaryPoemOnStartOnce.setChecked(showDiaryPoemOnStartOnce);
        boolean showDYZMode = getSharedPreferences("config", MODE_PRIVATE).getBoolean(Commons.KEY_SHOW_DYZ, false);
        switchShowDYZMode.setChecked(showDYZMode);
        // This runs on both on and off toggles. Either way it disables the manual buttons only
        // while auto mode is on, then picks the language from the device locale. For example,
        // "zh-HK" gives traditional and "en-US" gives simplified. The language is saved directly
        // because the programmatic check() is ignored by the group listener.
        switchAutoLanguage.setOnCheckedChangeListener((button, checked) -> {
            if (!button.isPressed()) {
                return;
            }
            rbFt.setEnabled(!checked);
            rbJt.setEnabled(!checked);
            //Save
            SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
            editor.putBoolean("auto_language", checked);
            editor.apply();
            // 如果地区码为繁体，则默认繁体
            Locale locale = Locale.getDefault();
            String localeStr = locale.getLanguage() + "-" + locale.getCountry();
            if (localeStr.equals("zh-TW") || localeStr.equals("zh-HK")) {
                saveLanguage(Commons.FTLanguage);
                rgLanguage.check(R.id.rb_ft);
            } else {
                saveLanguage(Commons.JTLanguage);
                rgLanguage.check(R.id.rb_jt);
            }
        });
        // Auto language defaults to on, so on first launch the manual language buttons start
        // disabled.
        boolean autoLanguage = getSharedPreferences("config", MODE_PRIVATE).getBoolean("auto_language", true);
        switchAutoLanguage.setChecked(autoLanguage);
        rbFt.setEnabled(!autoLanguage);
        rbJt.setEnabled(!autoLanguage);
        int lang = getSharedPreferences("config", MODE_PRIVATE).getInt("language", Commons.JTLanguage);
        if (lang == Commons.JTLanguage) {
            rbJt.setChecked(true);
        } else {
            rbFt.setChecked(true);
        }
        SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
        // The mode is a row index into Commons.POEM_FONT_SIZE and defaults to TEXT_SIZE_NORMAL. Only
        // column 0 is used for the example text.
        int sizeMode = spf.getInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
        // The saved mode picks a row. With nothing saved, TEXT_SIZE_NORMAL's row is used.
        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, Commons.POEM_FONT_SIZE[sizeMode][0]);

        btnReset.setOnClickListener(view -> {
            SharedPreferences.Editor editor = spf.edit();
            editor.putInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
            editor.apply();
            // Same default row as the initial read, so reset and first launch show the same size.
            tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, Commons.POEM_FONT_SIZE[Commons.TEXT_SIZE_NORMAL][0]);
        });
        tvMore = findViewById(R.id.tv_more);
        tvMore.setOnClickListener(view -> {
            startActivity(new Intent(SettingsActivity.this, MoreActivity.class));
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });
        SharedPreferences sharePref = getSharedPreferences("config", MODE_PRIVATE);
        // Only stored values 2, 3 and 4 check a button. Any other value leaves the group with
        // nothing checked.
        int speed = sharePref.getInt(AI_SOUND_SPEED, 3);
        switch (speed) {
            case 2:
                rbAISoundSlow.setChecked(true);
                break;
            case 3:
                rbAISoundNormal.setChecked(true);
                break;
            case 4:
                rbAISoundFast.setChecked(true);
                break;
        }
        // INVISIBLE hides the "more" entry but keeps its space in the layout, and its click
        // listener stays attached.
        tvMore.setVisibility(View.INVISIBLE);
    }

    private void saveAISoundSpeed(int speed) {
        SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
        editor.putInt(AI_SOUND_SPEED, speed);
        editor.apply();
    }

    /**
     * Stores the language code under "language", the same key that onCreate and isChangeLanguage
     * read.
     */
    private void saveLanguage(int lang) {
        //save
        SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
        editor.putInt("language", lang);
        editor.apply();
    }

    /**
     * Restart launches StartActivity with NEW_TASK and CLEAR_TASK, so the existing back stack is
     * discarded and rebuilt under the new language. Cancel keeps the current language in memory
     * and just closes this screen.
     */
    private void restart() {
        new AlertDialog.Builder(this).setMessage(R.string.language_change_tip)
                .setPositiveButton(R.string.restart, (dialogInterface, i) -> {
                    Intent intent = new Intent(SettingsActivity.this, StartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    dialogInterface.dismiss();
                }).setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                    overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
                }).create().show();
    }

    /**
     * With auto language off, the stored value decides. With it on, the checked radio button
     * decides, which the auto switch handler set from the locale: rb_jt gives 0 and anything else
     * gives 1. For example, if rb_jt is checked while Commons.language is 1, the result is true
     * and back() asks to restart.
     */
    private boolean isChangeLanguage() {
        int lang;
        boolean autoLanguage = getSharedPreferences("config", MODE_PRIVATE).getBoolean("auto_language", true);
        if (!autoLanguage) {
            lang = getSharedPreferences("config", MODE_PRIVATE).getInt("language", Commons.JTLanguage);
        } else {
            if (rgLanguage.getCheckedRadioButtonId() == R.id.rb_jt) {
                lang = 0;
            } else {
                lang = 1;
            }
        }
        Log.d(TAG, MessageFormat.format("language{0} Commons.language {1}", lang, Commons.language));
        return lang != Commons.language;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        if (isChangeLanguage()) {
            restart();
        } else {
            finish();
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        }
    }

    /**
     * Without a network connection the tap does nothing. The speed is read fresh from preferences,
     * so a newly selected radio button takes effect on the next tap. The endpoint base can be
     * overridden by the "org.vv.tts.baidu" system property, and the poem text is URL-encoded as
     * UTF-8 before being appended.
     */
    private void playAISoundTest() {
        SharedPreferences sharPref = getSharedPreferences("config", MODE_PRIVATE);
        int speed = sharPref.getInt(AI_SOUND_SPEED, 3);
        if (new NetworkUtils().isNetworkConnected(SettingsActivity.this)) {
            try {
                String text = "白日依山尽，黄河入海流。";
                String html = System.getProperty("org.vv.tts.baidu", "https://fanyi.baidu.com/gettts") + "?lan=zh&text=" + URLEncoder.encode(text, "utf-8") + "&spd=" + speed + "&source=web";
                //play
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                } else {
                    // reset() returns the player to its idle state, which setDataSource requires
                    // after an earlier playback or after stop() in onPause.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(html);
                    // Prepared off the main thread; it plays once ready.
                    mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                // Covers both the encoding call and setDataSource. The failure is only logged, and
                // nothing is played.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the preview when the screen leaves the foreground. The player stays allocated so
        // it can be reset and reused on the next test tap.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        super.onPause();
    }

    /**
     * Builds a new bottom sheet on every call. When fromHtml is true, the text is parsed as HTML
     * markup; otherwise it is shown as plain characters.
     */
    private void showContentDialog(String text, boolean fromHtml) {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        DialogSecurityPrivacyProtocolBinding binding = DialogSecurityPrivacyProtocolBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(binding.getRoot());
        ((ViewGroup) (binding.getRoot().getParent())).setBackgroundResource(R.drawable.dialog_content_background);
        if (fromHtml) {
            binding.tv.setText(Html.fromHtml(text));
        } else {
            binding.tv.setText(text);
        }
        dialog.show();
    }
}
