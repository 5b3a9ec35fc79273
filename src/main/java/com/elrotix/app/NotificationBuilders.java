package com.elrotix.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import push.PushConfig;

/**
 * Starts every notification the app posts: one channel per source ("from_server" push messages,
 * "from_idle" local reminders...), the small icon and colour of {@link PushConfig}, the tap intent,
 * and dismissal on tap.
 */
public class NotificationBuilders {

    public static NotificationCompat.Builder create(Context context, PendingIntent contentIntent, String from) {
        String channelId = "channel_" + from;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(
                        new NotificationChannel(channelId, from, NotificationManager.IMPORTANCE_HIGH));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(PushConfig.getInstance().getSmallIconRes())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        Integer color = PushConfig.getInstance().getNotificationColor();
        if (color != null) {
            builder.setColor(color);
        }
        return builder;
    }
}
