/*
 * Holds one event read from JSON, with its start and end times in epoch seconds. The state getter
 * works out whether the event has not started, is running or has ended. It first checks
 * process-wide flags kept in the companion object, then compares the current time with startAt and
 * endAt. The formatting helpers turn those second timestamps into display strings. findCard links
 * this item to an Event whose key equals id.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.Calendar

@JsonObject
data class EventItem(
        @JsonField

        var id: String = "",
        @JsonField
        var type: Int = 0,
        @JsonField(name = ["name"])
        var name: String? = null,
        @JsonField(name = ["desc"])
        var description: String? = null,
        @JsonField
        var banner: String? = null,
        @JsonField(name = ["start_at"])
        var startAt: Long? = null,
        @JsonField(name = ["end_at"])
        var endAt: Long? = null
) {
    // Only card events stop at endAt; other events stay in progress once started.
    val state: EventState
        get() {
            // Override flags are checked before the clock: a card whose id equals activeCardId, or
            // any puzzle while puzzleUnlocked is true, is in progress whatever its times.
            if (type == EventType.CARD.value) {
                if (activeCardId == id) {
                    return EventState.IN_PROGRESS
                }
            } else if (type == EventType.PUZZLE.value) {
                if (puzzleUnlocked) {
                    return EventState.IN_PROGRESS
                }
            }

            // Current time in epoch seconds, so it is on the same scale as startAt and endAt.
            val now = Calendar.getInstance().timeInMillis / 1000
            // A missing start counts as 0, so such an event has always started.
            val start = startAt ?: 0L
            // Example: startAt 100, endAt 200, now 250 gives END for a card, but IN_PROGRESS for a
            // puzzle because its end becomes Long.MAX_VALUE.
            val end = if (type == EventType.CARD.value) endAt ?: Long.MAX_VALUE else Long.MAX_VALUE

            if (now < start) {
                return EventState.NOT_START
            }

            // Both bounds are inclusive, so now equal to end still counts as in progress.
            return if (start <= now && now <= end) {
                EventState.IN_PROGRESS
            } else EventState.END

        }

    fun formatStartDate(): String {
        return formatDate(startAt)
    }

    fun formatEndDate(): String {
        return formatDate(endAt)
    }

    // Timestamps are in seconds; the result reads year/month/day.
    fun formatDate(timestamp: Long?): String {
        if (timestamp == null) {
            return ""
        }
        val ca = Calendar.getInstance()
        // Seconds are multiplied up to milliseconds, and the fields are read in the device's
        // default time zone.
        ca.timeInMillis = timestamp * 1000
        // Calendar.MONTH is zero-based, hence the +1, and months and days are not zero-padded.
        return ca.get(Calendar.YEAR).toString() + "/" + (ca.get(Calendar.MONTH) + 1) + "/" + ca.get(Calendar.DAY_OF_MONTH)
    }

    fun findCard(): Event? {
        // This is a linear search over all events; it returns null when no key matches.
        return Event.getAllEvents().firstOrNull { it.key == id }
    }

    /**
     * These mutable values are shared by every EventItem, so reassigning them changes state for
     * all instances at once.
     */
    companion object {

        var activeCardId = ""
        var activeThemeId = ""
        var puzzleUnlocked = false
    }
}
