package com.game.paint.datastore

import android.content.Context
import com.game.paint.utils.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counts how often the user opened each picture from a place (tag), for analytics.
 */
object UserClickTaskDataCache {

    private const val FILE_NAME = "PalGames_user_click_task"

    /** Adds one click of [taskId] under [tag] and returns the new count. */
    suspend fun recordClick(taskId: String, tag: String): Int = withContext(Dispatchers.IO) {
        val prefs = AppContextHolder.context.applicationContext
            .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val key = "${tag}_$taskId"
        synchronized(this@UserClickTaskDataCache) {
            val count = prefs.getInt(key, 0) + 1
            prefs.edit().putInt(key, count).apply()
            count
        }
    }
}
