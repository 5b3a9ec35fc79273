package com.game.paint.activity.skin

import com.game.paint.utils.PalGamesPrefs

/**
 * Since when finished pictures count towards skin unlocks: the first time the skin feature was
 * asked (epoch seconds, stored). Pictures finished before that moment do not count.
 */
object SkinEntryTracker {
    private const val EFFECTIVE_TIME_KEY = "skin_unlock_effective_time"

    fun getEffectiveTime(): Long {
        val saved = PalGamesPrefs.getLong(EFFECTIVE_TIME_KEY, 0L)
        if (saved > 0L) return saved
        val now = System.currentTimeMillis() / 1000
        PalGamesPrefs.putLong(EFFECTIVE_TIME_KEY, now)
        return now
    }

    fun isCountable(time: Long): Boolean = time >= getEffectiveTime()
}
