package com.game.paint.datastore

import android.content.Context
import android.content.SharedPreferences
import com.game.paint.utils.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Small key-value store of config counters and dates (message indexes, daily-share marks),
 * kept in its own preferences file. Writes are suspend calls on the IO dispatcher; reads are
 * flows that emit the stored value.
 */
object ConfigPreferenceStore {

    private const val FILE_NAME = "PalGames_config_store"

    private fun prefs(): SharedPreferences =
        AppContextHolder.context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun read(key: String, default: Int): Flow<Int> =
        flow { emit(prefs().getInt(key, default)) }.flowOn(Dispatchers.IO)

    suspend fun save(key: String, value: Int) = withContext(Dispatchers.IO) {
        prefs().edit().putInt(key, value).commit()
        Unit
    }

    fun getString(key: String, default: String): Flow<String> =
        flow { emit(prefs().getString(key, default) ?: default) }.flowOn(Dispatchers.IO)

    suspend fun putString(key: String, value: String) = withContext(Dispatchers.IO) {
        prefs().edit().putString(key, value).commit()
        Unit
    }
}
