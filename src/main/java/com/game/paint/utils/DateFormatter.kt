/*
 * Formats timestamps as date strings, with a default time that prefers the registry's server
 * timestamp over the device clock when the PalGames_prefCheckServerData preference allows it.
 */
package com.game.paint.utils

import com.game.paint.manager.ResourceRegistry
import java.text.SimpleDateFormat

object DateFormatter {

    fun formatTime(
        timestamp: Long = serverTimeMillis,
        pattern: String = "yyyy-MM-dd"
    ): String = SimpleDateFormat(pattern).format(timestamp)

    fun formatNow(format: String = "yyyy-MM-dd"): String =
        formatTime(serverTimeMillis, format)

    val serverTimeMillis: Long
        get() {
            val checkServer = PalGamesPrefs.getBoolean("PalGames_prefCheckServerData", true)
            val serverTimestamp =
                ResourceRegistry.getResource().value?.data?.timestamp ?: 0L
            // The server timestamp is in seconds, so a value of 5 becomes 5000 ms; a zero or
            // missing value falls back to the device clock.
            return if (checkServer && serverTimestamp > 0) serverTimestamp * 1000
            else System.currentTimeMillis()
        }
}
