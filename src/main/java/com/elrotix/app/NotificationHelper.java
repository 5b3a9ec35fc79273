package com.elrotix.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.color.by.numbers.dark.coloring.pages.R;

/**
 * Posts the push-message notifications, one method per style of message. Each is built by
 * {@link NotificationBuilders} for the message's source; remindRing/remindVibrate (set per message)
 * add the default sound and vibration.
 */
public class NotificationHelper {
    public static boolean remindRing;
    public static boolean remindVibrate;

    private static final int NOTICE_ID_SERVER = 1001;
    private static final int NOTICE_ID_IDLE = 1002;

    /** One notification id per source, so a newer message of a source replaces the older one. */
    public static int getNoticeId(String from) {
        if ("from_server".equals(from)) {
            return NOTICE_ID_SERVER;
        }
        if ("from_idle".equals(from)) {
            return NOTICE_ID_IDLE;
        }
        return from == null ? 1000 : 1000 + (from.hashCode() & 0xfff) + 3;
    }

    private static NotificationCompat.Builder builder(Context context, String from, PendingIntent pendingIntent,
                                                      String title, String subTitle, int alertIcon) {
        NotificationCompat.Builder builder = NotificationBuilders.create(context, pendingIntent, from)
                .setSmallIcon(alertIcon)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(subTitle);
        int defaults = 0;
        if (remindRing) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (remindVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        return builder;
    }

    private static void post(Context context, int noticeId, NotificationCompat.Builder builder) {
        NotificationManagerCompat.from(context).notify(noticeId, builder.build());
    }

    private static NotificationCompat.BigPictureStyle bigPicture(Bitmap picture, String title, String subTitle) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(picture);
        if (title != null) {
            style.setBigContentTitle(title);
        }
        if (subTitle != null) {
            style.setSummaryText(subTitle);
        }
        return style;
    }

    /** Style 2: the icon, and the image below when there is one. */
    public static void showIconImageNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                                 String title, String subTitle, int alertIcon, Bitmap icon, Bitmap image) {
        NotificationCompat.Builder builder = builder(context, from, pendingIntent, title, subTitle, alertIcon)
                .setLargeIcon(icon);
        if (image != null) {
            builder.setStyle(bigPicture(image, title, subTitle));
        }
        post(context, noticeId, builder);
    }

    /** Style 3: a wide banner with the texts. */
    public static void showBannerNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                              String title, String subTitle, int alertIcon, Bitmap banner) {
        post(context, noticeId, builder(context, from, pendingIntent, title, subTitle, alertIcon)
                .setStyle(bigPicture(banner, title, subTitle)));
    }

    /** Style 4: the banner as the picture of a compact notification. */
    public static void showCompactBannerNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                                     String title, String subTitle, int alertIcon, Bitmap banner) {
        post(context, noticeId, builder(context, from, pendingIntent, title, subTitle, alertIcon)
                .setLargeIcon(banner)
                .setStyle(bigPicture(banner, title, subTitle)));
    }

    /** Style 5: the icon with the texts. */
    public static void showIconNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                            String title, String subTitle, int alertIcon, Bitmap icon) {
        post(context, noticeId, builder(context, from, pendingIntent, title, subTitle, alertIcon)
                .setLargeIcon(icon));
    }

    /** Style 5 with a background image. */
    public static void showIconBackgroundNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                                      String title, String subTitle, int alertIcon, Bitmap icon, Bitmap background) {
        post(context, noticeId, builder(context, from, pendingIntent, title, subTitle, alertIcon)
                .setLargeIcon(icon)
                .setStyle(bigPicture(background, title, subTitle)));
    }

    /** Style 7: the image alone. */
    public static void showFullImageNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                                 int alertIcon, Bitmap image) {
        post(context, noticeId, builder(context, from, pendingIntent, null, null, alertIcon)
                .setStyle(bigPicture(image, null, null)));
    }

    /** Fallback with a picture: the big picture and the icon. */
    public static void showBigPictureNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                                  String title, String subTitle, int alertIcon, Bitmap bigPicture, Bitmap icon) {
        post(context, noticeId, builder(context, from, pendingIntent, title, subTitle, alertIcon)
                .setLargeIcon(icon)
                .setStyle(bigPicture(bigPicture, title, subTitle)));
    }

    /** Fallback without a picture: the texts in full, with the icon. */
    public static void showBigTextNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                               String title, String subTitle, Bitmap icon, int alertIcon) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(subTitle);
        if (title != null) {
            style.setBigContentTitle(title);
        }
        post(context, noticeId, builder(context, from, pendingIntent, title, subTitle, alertIcon)
                .setLargeIcon(icon)
                .setStyle(style));
    }

    /** msgType 6: a small banner alone. */
    public static void showSmallBannerNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                                   int alertIcon, Bitmap banner) {
        post(context, noticeId, builder(context, from, pendingIntent, null, null, alertIcon)
                .setLargeIcon(banner)
                .setStyle(bigPicture(banner, null, null)));
    }

    /** msgType 7: the icon and the big image (a notification shows one picture, so images 2 to 5 are not shown). */
    public static void showMultiImageNotification(Context context, int noticeId, String from, PendingIntent pendingIntent,
                                                  String title, int alertIcon, Bitmap icon, Bitmap big,
                                                  Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4, Bitmap bitmap5) {
        NotificationCompat.Builder builder = builder(context, from, pendingIntent, title, null, alertIcon)
                .setLargeIcon(icon);
        if (big != null) {
            builder.setStyle(bigPicture(big, title, null));
        }
        post(context, noticeId, builder);
    }
}
