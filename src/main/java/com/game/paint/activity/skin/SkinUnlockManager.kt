/*
 * Derives each skin's lock state from one persisted counter of finished tasks, which is kept in
 * preferences. updateSkinUnlockStates spends the count on skins in list order and stores the start
 * time of the first skin that is still locked. recordTask later reads that stored time to decide
 * whether a new task adds to the count. updateSkinUnlockStates must therefore run before counting
 * can be limited by a start time, since until then the stored time falls back to 0.
 */
package com.game.paint.activity.skin

import android.widget.Toast
import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PalGamesPrefs

object SkinUnlockManager {
    const val TAG = "SkinUnlockManager"
    const val TOTAL_TASK_COUNT_KEY = "skin_unlock_total_task_count"
    const val NEXT_SKIN_START_TIME_KEY = "skin_unlock_next_skin_start_time"

    /**
     * 根据当前解锁进度，更新解锁列表中每一个皮肤的版本状态
     */
    fun updateSkinUnlockStates(skins: List<SkinInfo>) {
        // The count is spent cumulatively: with 7 tasks and requirements of 3 then 5, the first
        // skin unlocks and leaves 4, so the second shows 4/5.
        var totalTasks = PalGamesPrefs.getInt(TOTAL_TASK_COUNT_KEY, 0)
        val currentTimeSec = System.currentTimeMillis() / 1000
        // Once one skin falls short of its requirement, every later skin that is neither default
        // nor coming soon is held at version 2, whatever count is left.
        var firstLockedFound = false

        for (skin in skins) {
            // 默认皮肤和即将上线的特定皮肤状态不动态修改
            if (skin.isDefaultSkin()) {
                skin.version = 0
                skin.notes = ""
                continue
            }
            if (skin.isComingSoon()) {
                skin.version = 2
                skin.notes = ""
                continue
            }

            // A missing requirement counts as 0, so such a skin unlocks whenever every earlier
            // counted skin did.
            val requiredCount = skin.unlockRequiredCount ?: 0

            if (!firstLockedFound) {
                if (totalTasks >= requiredCount) {
                    skin.version = 0 // Unlocked
                    skin.notes = "$requiredCount/$requiredCount"
                    totalTasks -= requiredCount
                } else {
                    firstLockedFound = true
                    if (currentTimeSec >= skin.startTime) {
                        skin.version = 1 // Unlockable but not enough count
                        skin.notes = "$totalTasks/$requiredCount"
                    } else {
                        skin.version = 2 // Wait for startTime
                        skin.notes = "0/$requiredCount"
                    }
                }
            } else {
                skin.version = 2 // Subsequent skins
                skin.notes = "0/$requiredCount"
            }
        }

        // 找到第一个未解锁的皮肤，保存其 startTime
        val firstUnlockable = skins.firstOrNull { it.version != 0 && !it.isComingSoon() }
        firstUnlockable?.let {
            PalGamesPrefs.putLong(NEXT_SKIN_START_TIME_KEY, it.startTime)
            LogUtils.logDebug(TAG, "Next unlockable skin start time updated: ${it.startTime} (${it.name})")
        }
    }

    /**
     * 物理删除皮肤目录下的所有文件
     */
    fun deleteAllSkinFiles() {
        val skinsDir = SkinEngine.getSkinsDir(AppContextHolder.context)
        if (skinsDir.exists() && skinsDir.isDirectory) {
            val success = skinsDir.deleteRecursively()
            LogUtils.logVerbose(TAG, "Delete all skin files result: $success, Path: ${skinsDir.absolutePath}")
            // 确保目录本身还在，但内部为空
            if (!skinsDir.exists()) {
                skinsDir.mkdirs()
            }
            Toast.makeText(AppContextHolder.context, "Delete all skin files", Toast.LENGTH_SHORT).show()
        } else {
            LogUtils.logInfo(TAG, "Skins directory does not exist or is not a directory: ${skinsDir.absolutePath}")
        }
    }

    fun getTotalTaskCount(): Int {
        return PalGamesPrefs.getInt(TOTAL_TASK_COUNT_KEY, 0)
    }

    /**
     * Records a finished task and increments the total count if it's countable.
     */
    fun recordTask(taskId: String, time: Long) {
        val nextSkinStartTime = PalGamesPrefs.getLong(NEXT_SKIN_START_TIME_KEY, 0L)
        
        // 1. Check if the task is countable by SkinEntryTracker
        // 2. Check if task finished after the start time of the next unlockable skin
        if (SkinEntryTracker.isCountable(time) && time >= nextSkinStartTime) {
            val currentCount = PalGamesPrefs.getInt(TOTAL_TASK_COUNT_KEY, 0)
            PalGamesPrefs.putInt(TOTAL_TASK_COUNT_KEY, currentCount + 1)
            LogUtils.logVerbose(TAG, "Task $taskId counted! Total countable tasks: ${currentCount + 1} (Next skin startTime: $nextSkinStartTime)")
        } else {
            LogUtils.logDebug(TAG, "Task $taskId not countable. Time: $time, EffectiveTime: ${SkinEntryTracker.getEffectiveTime()}, NextSkinStart: $nextSkinStartTime")
        }
    }

    fun resetTaskCount() {
        PalGamesPrefs.putInt(TOTAL_TASK_COUNT_KEY, 0)
    }

    fun unlockAllSkins() {
        // Sets the total high enough that the cumulative spend in updateSkinUnlockStates covers
        // any list whose requirements add up to no more than this.
        PalGamesPrefs.putInt(TOTAL_TASK_COUNT_KEY, 999999)
    }
}
