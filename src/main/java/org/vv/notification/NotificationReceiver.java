/*
 * Posts one notification when a broadcast arrives. The text is today's poem from StartPoem in the
 * JTLanguage setting, and tapping it opens StartActivity. onReceive only hands off to
 * initNotification, which fills a builder on CHANNEL_ID, builds the notification, and posts it
 * through NotificationManagerCompat.
 */
package org.vv.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Random;

import org.vv.business.Commons;
import org.vv.business.StartPoem;
import org.vv.tang300.R;
import org.vv.tang300.StartActivity;

public class NotificationReceiver extends BroadcastReceiver {//监听

    /**
     * The builder only names this channel; the channel is not created in this class.
     */
    public static final String CHANNEL_ID = "daily_poem";

    @Override
    public void onReceive(Context context, Intent intent) {
        initNotification(context, intent);//显示通知栏
    }

    private void initNotification(Context context, Intent intent) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        // 描述信息
        String tickerText = "国学经典——唐诗三百首";
        // 标题
        String contentTitle = "唐诗三百首";
        // 内容
        StartPoem startPoem = new StartPoem(Commons.JTLanguage);
        String contentText = startPoem.getTodayPoem2();

        Intent notificationIntent = new Intent(context, StartActivity.class);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same
        // code and intent and replaces it with this one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 通知时间
        long when = System.currentTimeMillis();
        // 重要等级
        int importantLevel = 0;
        // 呼吸灯
        int defaults = Notification.DEFAULT_LIGHTS;
        // 图标
        int icon = R.drawable.ic_launcher;
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setTicker(tickerText)
                .setWhen(when)
                .setPriority(importantLevel)
                .setOngoing(false)
                .setDefaults(defaults)
                .setSmallIcon(icon);

        Notification notification = builder.build();
        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so a
        // tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The id falls in 5000..14999, so each post usually takes a new slot instead of replacing
        // the last one, though two posts can draw the same id.
        manager.notify(new Random().nextInt(10000) + 5000, notification);
    }
}
