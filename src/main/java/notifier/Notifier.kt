/*
 * Holds one MusicNotifier part of each kind per Notifier and builds them into a NotificationCompat
 * notification in show. content and asBigPicture replace the content object on each call, while
 * meta, alerting and header run their blocks on the same objects, so repeated calls add up. On
 * Android O and later the channel is created only when no channel with that id exists yet, so an
 * existing channel keeps the settings it was made with.
 */
package notifier

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import payload.MusicNotifier

/**
 * A small notification builder: Notifier.with(context) then content or asBigPicture, meta,
 * alerting and header blocks, then show(id) posts the notification on the channel the alerting
 * block names (created on first use).
 */
class Notifier private constructor(private val context: Context) {
    /**
     * Starts as an empty Standard, so show works even when no content block was given.
     */
    private var content: MusicNotifier.Content.Standard = MusicNotifier.Content.Standard()
    private val meta = MusicNotifier.Meta()
    private val alerts = MusicNotifier.Alerts()
    private val header = MusicNotifier.Header()

    companion object {
        @JvmStatic
        fun with(context: Context): Notifier = Notifier(context)
    }

    fun content(init: MusicNotifier.Content.Standard.() -> Unit) = apply {
        content = MusicNotifier.Content.Standard().apply(init)
    }

    fun asBigPicture(init: MusicNotifier.Content.BigPicture.() -> Unit) = apply {
        content = MusicNotifier.Content.BigPicture().apply(init)
    }

    fun meta(init: MusicNotifier.Meta.() -> Unit) = apply { meta.init() }

    /** [key] names the channel unless the block sets a channel key. */
    fun alerting(key: String, init: MusicNotifier.Alerts.() -> Unit) = apply {
        // Set before the block runs, so a channelKey that the block sets wins.
        alerts.channelKey = key
        alerts.init()
    }

    fun header(init: MusicNotifier.Header.() -> Unit) = apply { header.init() }

    fun show(id: Int): Int {
        val channelId = alerts.channelKey ?: "notification"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(channelId) == null) {
                // Keeps the importance in range: 5 becomes IMPORTANCE_HIGH (4), and 0 becomes
                // IMPORTANCE_MIN (1).
                val importance = alerts.channelImportance.coerceIn(
                    NotificationManager.IMPORTANCE_MIN, NotificationManager.IMPORTANCE_HIGH
                )
                // The channel id also serves as its user-visible name.
                manager.createNotificationChannel(NotificationChannel(channelId, channelId, importance).apply {
                    lockscreenVisibility = alerts.lockScreenVisibility
                    alerts.vibrationPattern?.let { vibrationPattern = it.toLongArray() }
                    alerts.sound?.let { setSound(it, null) }
                })
            }
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(header.icon)
            .setColor(header.color)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setLargeIcon(content.largeIcon)
            .setContentIntent(meta.clickIntent)
            .setAutoCancel(meta.cancelOnClick)
            .setLocalOnly(meta.localOnly)
            .setVisibility(alerts.lockScreenVisibility)
        // Vibration and sound are also set on the builder, which is where they take effect below
        // Android O.
        alerts.vibrationPattern?.let { builder.setVibrate(it.toLongArray()) }
        alerts.sound?.let { builder.setSound(it) }
        (content as? MusicNotifier.Content.BigPicture)?.image?.let { image ->
            builder.setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(image)
                    .setBigContentTitle(content.title).setSummaryText(content.text)
            )
        }
        // Posting again with the same id replaces the notification shown under it.
        NotificationManagerCompat.from(context).notify(id, builder.build())
        return id
    }
}
