/*
 * Decides the app's display language, requires agreement to the user agreement and privacy policy
 * before continuing, and then routes the user to either the daily poem screen or the welcome
 * screen. onCreate stores the chosen language in the static Commons.language and applies it
 * through LanguageUtil. It then reads the agreement flag from the "settings" preferences. Without
 * that flag, the protocol dialog leads to the permissions dialog, and that dialog then calls
 * next(). With the flag, next() runs directly. next() schedules a daily notification, initialises
 * the ad SDK and finishes after starting exactly one of the two screens. Preferences in the
 * "config" file are shared with the rest of the app.
 */
package org.vv.tang300;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qq.e.comm.managers.GDTAdSdk;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.vv.business.Commons;
import org.vv.business.ContentUtils;
import org.vv.business.LanguageUtil;
import org.vv.notification.NotificationReceiver;
import org.vv.tang300.databinding.DialogFirstShowProtocolBinding;
import org.vv.tang300.databinding.DialogSecurityPrivacyProtocolBinding;

public class StartActivity extends AppCompatActivity {

    // 版本号，变更后将所有用户用户协议、隐私政策恢复为未同意
    public static final String version="1.0";

    /**
     * showSecurityPrivacyProtocolDialog writes to the literal "settings", so that literal must
     * stay equal to this name.
     */
    public static final String SETTINGS_CONFIG_NAME = "settings";

    private static final String TAG=StartActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The flag is held in a static for other screens to read. With no stored value it defaults
        // to true, so a fresh install follows the system locale.
        Commons.autoLanguage = this.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("auto_language", true);
        //判断语言
        Log.d(TAG,"Commons.language : "+Commons.language);
        if(Commons.autoLanguage){
            // The language and country are joined with a dash. For example, a Taiwan locale gives
            // "zh-TW", and a locale with no country gives something like "zh-", which takes the
            // simplified branch.
            String languageCountry; // zh-CN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later, the first entry of the user's locale list is used. Older
                // versions use the single default locale.
                LocaleList locales = LocaleList.getDefault();
                Locale locale = locales.get(0);
                languageCountry = locale.getLanguage() + "-" + locale.getCountry();
            } else {
                Locale locale = Locale.getDefault();
                languageCountry = locale.getLanguage() + "-" + locale.getCountry();
            }
           // Only zh-TW and zh-HK select traditional Chinese (FTLanguage). Every other locale,
           // including non-Chinese ones, falls back to simplified (JTLanguage).
           if(languageCountry.equals("zh-TW")||languageCountry.equals("zh-HK")){
                Commons.language = Commons.FTLanguage;
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.TRADITIONAL_CHINESE);
                // The detected language is written only when no "language" key exists yet, so a
                // value stored earlier is left unchanged.
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    editor.putInt("language", Commons.FTLanguage);
                    editor.apply();
                }
            } else {
                Commons.language = Commons.JTLanguage;
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.SIMPLIFIED_CHINESE);
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    editor.putInt("language", Commons.JTLanguage);
                    editor.apply();
                }
            }
        }else{
            // Without a stored value this defaults to JTLanguage. Any value other than FTLanguage is
            // treated as simplified.
            Commons.language = this.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("language", Commons.JTLanguage);
            if(Commons.language == Commons.FTLanguage){
                Log.d(TAG,"TRADITIONAL_CHINESE");
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.TRADITIONAL_CHINESE);
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    editor.putInt("language", Commons.FTLanguage);
                    editor.apply();
                }
            }else {
                Log.d(TAG,"SIMPLIFIED_CHINESE");
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.SIMPLIFIED_CHINESE);
                // The default is written back so later reads of "language" find a stored value.
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    editor.putInt("language", Commons.JTLanguage);
                    editor.apply();
                }
            }
        }
        // The check reads a boolean whose key is the version string. A missing key counts as "not
        // agreed".
        if (!this.getSharedPreferences(SETTINGS_CONFIG_NAME, MODE_PRIVATE).getBoolean(version, false)) {
            showSecurityPrivacyProtocolDialog();
        } else {
            next();
        }


    }

    /**
     * Called only after the agreement flag is stored. Every branch starts one activity and
     * finishes this one, so StartActivity does not stay on the back stack.
     */
    private void next() {
        setDailyNotification();
        // 初始化广告SDK
        GDTAdSdk.init(this, "YOUR_GDT_APP_ID");

        //当天第一次打开app的时候显示当天的诗
        boolean isOpenDiary = this.getSharedPreferences("config", MODE_PRIVATE).getBoolean("show_diary_poem_onstart", true);
        // Both options default to true, so a new install opens the daily poem screen once per
        // calendar day.
        boolean isOpenDiaryOnce = this.getSharedPreferences("config", MODE_PRIVATE).getBoolean("show_diary_poem_onstart_once", true);

        if (isOpenDiary) {
            SharedPreferences sp = this.getSharedPreferences("config", MODE_PRIVATE);
            //0. 如果需要，当天只显示一次
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            if (isOpenDiaryOnce) {
                // Dates are compared as "yyyy-MM-dd" strings. The empty default never matches, so
                // the first launch always opens EveryDayADActivity.
                if (!df.format(new Date()).equals(sp.getString("show_date", ""))) {
                    Editor editor = sp.edit();
                    editor.putString("show_date", df.format(new Date()));
                    editor.apply();

                    Intent i = new Intent(this, EveryDayADActivity.class);
                    i.putExtra("type", Commons.type_today);
                    this.startActivity(i);
                    finish();
                } else {
                    startActivity(new Intent(this,WelcomeActivity.class));
                    finish();
                }
            } else {
                // In always-show mode the date is still recorded. If once-per-day mode is switched
                // on later, it compares against the last day the poem was shown.
                Editor editor = sp.edit();
                editor.putString("show_date", df.format(new Date()));
                editor.apply();

                Intent i = new Intent(this, EveryDayADActivity.class);
                i.putExtra("type", Commons.type_today);
                this.startActivity(i);
                finish();
            }
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    // 每天一次的通知：同一请求码和意图的闹钟会替换旧的，多次启动不会叠加
    private void setDailyNotification() {
        // A notification channel is required from Android 8.0. Creating a channel that already
        // exists with the same values has no effect, so running this on every launch is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    NotificationReceiver.CHANNEL_ID, getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The first alarm fires about one day from now and then repeats daily. setInexactRepeating
        // lets the system shift the exact time, and RTC does not wake a sleeping device.
        PendingIntent intent = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, intent);
    }

    /**
     * Reuses the protocol dialog layout to show the HTML from the raw permissions resource. The
     * agree button is relabelled, and the disagree button is hidden, so the only way forward is
     * agree. Agreeing stores the version flag again and then calls next().
     */
    private void showPermissionsDialog() {
        DialogFirstShowProtocolBinding binding =
                DialogFirstShowProtocolBinding.inflate(getLayoutInflater());
        ConstraintLayout layout = binding.getRoot();

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.TransparentDialog)
                .create();
        // show() runs before setContentView on the window because AlertDialog installs its own
        // layout when it is first shown, which would replace content set earlier.
        dialog.show();
        // With cancelling disabled, back presses and taps outside the dialog cannot close it, so
        // the user must press a button.
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(layout);
        binding.btnAgree.setText(R.string.known);
        binding.btnAgree.setOnClickListener(v -> {
            Editor editor = this.getSharedPreferences(SETTINGS_CONFIG_NAME, MODE_PRIVATE).edit();
            editor.putBoolean(version, true);
            editor.apply();
            dialog.dismiss();
            next();
        });
        binding.btnDisagree.setVisibility(View.INVISIBLE);


        ContentUtils contentUtils = new ContentUtils();
        String content = contentUtils.readTextFile(StartActivity.this, R.raw.permissions);
        binding.tv.setText(Html.fromHtml(content));

        binding.btnDisagree.setOnClickListener(v -> finish());

        // 设置TextView可点击
        binding.tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the first-run dialog. The two protocol names inside the text become blue links
     * without underline, and the opening line is enlarged and bold. Agreeing stores the version
     * flag and opens the permissions dialog. Disagreeing finishes the activity without storing
     * anything, so the dialog appears again on the next launch.
     */
    private void showSecurityPrivacyProtocolDialog() {
        // 协议文本
        ContentUtils contentUtils = new ContentUtils();
        String content = contentUtils.readTextFile(StartActivity.this, R.raw.first_show_protocal);

// 加载对话框布局文件
        DialogFirstShowProtocolBinding builder =
                DialogFirstShowProtocolBinding.inflate(getLayoutInflater());
        ConstraintLayout view = builder.getRoot();

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.TransparentDialog)
                .create();
        // 创建对话框并设置视图
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);
        // 用户同意按钮的点击事件
        builder.btnAgree.setOnClickListener(v -> {
            Editor editor = StartActivity.this.getSharedPreferences("settings", MODE_PRIVATE).edit();
            editor.putBoolean(version, true);
            editor.apply();
            dialog.dismiss();
            // Agreement does not go to next() directly. The permissions dialog comes first, and
            // next() is called from there.
            showPermissionsDialog();
        });

        // 将占位符替换为协议名称
        String formattedText = MessageFormat.format(content, "用户协议", "隐私政策");
        // MessageFormat fills {0} and {1} with the two names. The HTML is then flattened to plain
        // text, so the span offsets below count visible characters rather than markup.
        content = Html.fromHtml(formattedText).toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(content);
        // 查找协议名称的位置
        int start = content.lastIndexOf("用户协议");
        // Each name is four characters long, so the end index is start plus 4. lastIndexOf places
        // the link on the last mention in the text.
        int end = start + 4;
        int start1 = content.lastIndexOf("隐私政策");
        int end1 = start1 + 4;

        // 开头文字放大加粗
        spannableString.setSpan(new RelativeSizeSpan(1.25f), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover indices 0 to 9, because the end index 10 is exclusive.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The agreement text is shown as plain text (isHtml false). The privacy policy link below
        // renders its file as HTML.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContentUtils contentUtils = new ContentUtils();
                String content = contentUtils.readTextFile(StartActivity.this, R.raw.agreement);
                showContentDialog(content, false);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline first, so the two calls
                // after it override those defaults.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(StartActivity.this,R.color.blue)); // 设置文本颜色为蓝色
                ds.setUnderlineText(false); // 取消下划线
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContentUtils contentUtils = new ContentUtils();
                String content = contentUtils.readTextFile(StartActivity.this, R.raw.security_privacy_protocol);
                showContentDialog(content, true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(StartActivity.this, R.color.blue)); // 设置文本颜色为蓝色
                ds.setUnderlineText(false); // 取消下划线
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.tv.setText(spannableString);

        // 不同意按钮的点击事件
        builder.btnDisagree.setOnClickListener(v -> {
            // No flag is written before finishing.
            finish();
        });

        // 设置TextView可点击
        builder.tv.setMovementMethod(LinkMovementMethod.getInstance());
    }



    /**
     * Shows a long text in a bottom sheet. It is rendered as HTML when isHtml is true and as
     * literal text otherwise.
     */
    private void showContentDialog(String content, boolean isHtml) {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        DialogSecurityPrivacyProtocolBinding binding =
                DialogSecurityPrivacyProtocolBinding.inflate(
                        getLayoutInflater(), null, false);
        // The container background can only be set after setContentView, because the root has no
        // parent before the bottom sheet wraps it.
        dialog.setContentView(binding.getRoot());
        ((ViewGroup) binding.getRoot().getParent()).setBackgroundResource(R.drawable.dialog_content_background);

        if(isHtml) {
            binding.tv.setText(Html.fromHtml(content));
        } else {
            binding.tv.setText(content);
        }
        dialog.show();
    }

}
