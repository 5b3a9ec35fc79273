/*
 * Grants a hint refill at most once per day. The enabled flag, count and last fill time are kept
 * in PalGamesPrefs and mirrored in one hintInfo that the companion object shares across every
 * instance. Building an instance or changing the setting reloads that hintInfo.
 */
package com.game.paint.manager.resource

import com.game.paint.model.PeriodicalHintInfo
import com.game.paint.utils.PalGamesPrefs
import java.util.concurrent.TimeUnit

class PeriodicalHintManager {
    init {
        loadHintInfo()
    }

    /**
     * 每日填充，返回本次填充的数量，未填充则返回 0
     */
    fun consumeDailyHintCount(): Int {
        var refillCount = 0
        val now = System.currentTimeMillis()
        if (hintInfo.enable) {
            val elapsed = now - hintInfo.lastFillTime
            // Strictly more than 24 hours: after a fill at 09:00, the next fill comes at 09:00
            // plus one millisecond the following day; when disabled, 0 is returned and the
            // timestamp is left unchanged.
            if (elapsed > TimeUnit.DAYS.toMillis(1)) {
                hintInfo.lastFillTime = now
                PalGamesPrefs.putLong(
                    "PalGames_prefPeriodicalHintFillTimestamp",
                    now
                )
                refillCount = hintInfo.countPerTime
            }
        }
        return refillCount
    }

    fun setHintEnabled(enable: Boolean, count: Int) {
        // Returns early when the flag is unchanged, so a new count sent while already enabled is
        // not saved.
        if (enable == PalGamesPrefs.getBoolean("PalGames_prefPeriodicalHintEnable")) {
            return
        }
        PalGamesPrefs.putBoolean("PalGames_prefPeriodicalHintEnable", enable)
        PalGamesPrefs.putInt("PalGames_prefPeriodicalHintCount", if (enable) count else 0)
        loadHintInfo()
    }

    private fun loadHintInfo() {
        val enable =
            PalGamesPrefs.getBoolean("PalGames_prefPeriodicalHintEnable")
        val timeStamp: Long =
            PalGamesPrefs.getLong("PalGames_prefPeriodicalHintFillTimestamp")
        hintInfo = if (enable) {
            val count: Int =
                PalGamesPrefs.getInt("PalGames_prefPeriodicalHintCount")
            PeriodicalHintInfo(enable, count, timeStamp)
        } else {
            PeriodicalHintInfo(enable, 0, timeStamp)
        }
    }

    companion object {
        private var hintInfo = PeriodicalHintInfo(false, 0, 0)
    }
}
