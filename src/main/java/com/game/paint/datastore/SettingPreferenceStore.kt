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
 * Key-value store of user settings (music on/off, playback positions), kept in its own
 * preferences file. Writes are suspend calls on the IO dispatcher; reads are flows that emit the
 * stored value.
 */
object SettingPreferenceStore {

    private const val FILE_NAME = "PalGames_setting_store"

    private fun prefs(): SharedPreferences =
        AppContextHolder.context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    suspend fun saveInt(key: String, value: Int) = withContext(Dispatchers.IO) {
        prefs().edit().putInt(key, value).commit()
        Unit
    }

    suspend fun saveBoolean(key: String, value: Boolean) = withContext(Dispatchers.IO) {
        prefs().edit().putBoolean(key, value).commit()
        Unit
    }

    fun getBooleanFlow(key: String, default: Boolean): Flow<Boolean> =
        flow { emit(prefs().getBoolean(key, default)) }.flowOn(Dispatchers.IO)

    fun getIntFlow(key: String, default: Int): Flow<Int> =
        flow { emit(prefs().getInt(key, default)) }.flowOn(Dispatchers.IO)
}
