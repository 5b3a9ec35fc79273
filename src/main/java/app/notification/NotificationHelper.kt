/*
 * Builds and posts local notifications in three forms. The big-picture and picture variants chain
 * through Notifier. Each block hands a section object to a private configure function, which sets
 * the text, the click behaviour, low-importance alerting and the app header; show then posts the
 * result under notificationId. The in-progress variant bypasses Notifier and posts a
 * NotificationCompat notification with a custom RemoteViews layout directly through
 * NotificationManager.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.color.by.numbers.dark.coloring.pages.R
import com.elrotix.app.NotificationBuilders
import notifier.Notifier
import payload.MusicNotifier
import push.PushConfig

object NotificationHelper {

    private val IMPORTANCE_LOW = NotificationManager.IMPORTANCE_LOW
    private val VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC
    private val vibratePattern = listOf(1000L, 500L)
    /**
     * Resolved once at object initialisation to the system default notification sound URI.
     */
    private val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    private val notificationIcon = R.drawable.ic_notification
    private val notificationIconColor = R.color.notification_icon_color

    /**
     * Both bitmaps may be null and are passed through unchecked.
     */
    private fun configureBigPicture(title: String, subtitle: String, bigPicture: Bitmap?, largeIcon: Bitmap?, builder: MusicNotifier.Content.BigPicture) {
        builder.setTitle(title)
        builder.setText(subtitle)
        builder.setImage(bigPicture)
        builder.setLargeIcon(largeIcon)
    }

    /**
     * A tap fires clickIntent and dismisses the notification; local-only is also set.
     */
    private fun configureClickMeta(clickIntent: PendingIntent, meta: MusicNotifier.Meta) {
        meta.setCancelOnClick(true)
        meta.setClickIntent(clickIntent)
        meta.setLocalOnly(true)
    }

    /**
     * Notifications sent through Notifier here use low channel importance under the caller's
     * channel key and show in full on the lock screen.
     */
    private fun configureAlerting(channel: String, alerting: MusicNotifier.Alerts) {
        alerting.setChannelImportance(IMPORTANCE_LOW)
        alerting.setChannelKey(channel)
        alerting.setLockScreenVisibility(VISIBILITY_PUBLIC)
        alerting.setVibrationPattern(vibratePattern)
        alerting.setSound(soundUri)
    }

    /**
     * The colour resource is resolved against the given context at call time.
     */
    private fun configureHeader(context: Context, header: MusicNotifier.Header) {
        header.setColor(ContextCompat.getColor(context, notificationIconColor))
        header.setIcon(notificationIcon)
    }


    /**
     * Standard-content counterpart of configureBigPicture: the single picture becomes the large
     * icon.
     */
    private fun configureContentPicture(title: String, subtitle: String, picture: Bitmap?, content: MusicNotifier.Content.Standard) {
        content.setTitle(title)
        content.setText(subtitle)
        content.setLargeIcon(picture)
    }

    private fun configureContentClickMeta(clickIntent: PendingIntent, meta: MusicNotifier.Meta) {
        meta.setCancelOnClick(true)
        meta.setClickIntent(clickIntent)
        meta.setLocalOnly(true)
    }

    /**
     * Uses the same values as configureAlerting, so both Notifier forms alert alike.
     */
    private fun configureContentAlerting(channel: String, alerting: MusicNotifier.Alerts) {
        alerting.setChannelImportance(IMPORTANCE_LOW)
        alerting.setChannelKey(channel)
        alerting.setLockScreenVisibility(VISIBILITY_PUBLIC)
        alerting.setVibrationPattern(vibratePattern)
        alerting.setSound(soundUri)
    }

    private fun configureContentHeader(context: Context, header: MusicNotifier.Header) {
        header.setColor(ContextCompat.getColor(context, notificationIconColor))
        header.setIcon(notificationIcon)
    }

    fun showBigPictureNotification(
        context: Context,
        channel: String,
        notificationId: Int,
        title: String,
        subtitle: String,
        bigPicture: Bitmap?,
        largeIcon: Bitmap?,
        clickIntent: PendingIntent
    ) {
        // Each block runs with its section object as receiver and passes it on as this. The first
        // alerting argument is the fixed string "notification", while channel comes from the
        // caller.
        Notifier.with(context)
            .asBigPicture { configureBigPicture(title, subtitle, bigPicture, largeIcon, this) }
            .meta { configureClickMeta(clickIntent, this) }
            .alerting("notification") { configureAlerting(channel, this) }
            .header { configureHeader(context, this) }
            .show(notificationId)
    }

    fun showInProgressNotification(
        context: Context,
        notificationId: Int,
        title: String,
        subtitle: String,
        preview: Bitmap?,
        clickIntent: PendingIntent
    ) {
        // NotificationBuilders.create supplies the base builder from the click intent and
        // "from_idle"; icon and colour are layered on top.
        val builder: NotificationCompat.Builder = NotificationBuilders.create(context, clickIntent, "from_idle")
        builder.setSmallIcon(R.drawable.ic_notification)
        // The colour is set only when PushConfig provides one; otherwise the builder default
        // stays.
        if (PushConfig.getInstance().getNotificationColor() != null) {
            builder.setColor(PushConfig.getInstance().getNotificationColor())
        }
        // Custom layout used for both the collapsed and the expanded view
        val views = RemoteViews(context.packageName, R.layout.view_notification_in_progress)
        // Without a preview, iv_preview keeps whatever the layout defines.
        if (preview != null) {
            views.setImageViewBitmap(R.id.iv_preview, preview)
        }
        views.setImageViewResource(R.id.iv_icon, R.drawable.in_progress_notification_icon)
        views.setTextViewText(R.id.title_tv, title)
        views.setTextViewText(R.id.subtitle_tv, subtitle)
        views.setOnClickPendingIntent(R.id.notice_view, clickIntent)
        val notification = builder.build()
        // Assigned after build, these views replace both the collapsed and the expanded content
        // the builder produced.
        notification.bigContentView = views
        notification.contentView = views
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Assignment rather than or-ing replaces every flag the builder set, leaving only
        // auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        manager.notify(notificationId, notification)
    }

    fun showPictureNotification(
        context: Context,
        channel: String,
        notificationId: Int,
        title: String,
        subtitle: String,
        picture: Bitmap?,
        clickIntent: PendingIntent
    ) {
        // Same chain as showBigPictureNotification, but with a standard content section instead of
        // a big picture.
        Notifier.with(context)
            .content { configureContentPicture(title, subtitle, picture, this) }
            .meta { configureContentClickMeta(clickIntent, this) }
            .alerting("notification") { configureContentAlerting(channel, this) }
            .header { configureContentHeader(context, this) }
            .show(notificationId)
    }
}
