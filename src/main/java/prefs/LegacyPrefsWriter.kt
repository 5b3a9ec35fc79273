/*
 * Each put opens a new editor on the named MODE_PRIVATE file through AppContextHolder's
 * application context, writes one key and commits on the calling thread. The write is on disk when
 * the call returns, and the commit result is not passed back.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.game.paint.utils.AppContextHolder

/**
 * The write path PalGamesPrefs takes below Android O: writes to the named private prefs file and
 * commits at once.
 */
object LegacyPrefsWriter {

    private fun edit(fileName: String): SharedPreferences.Editor =
        AppContextHolder.context.applicationContext
            .getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()

    @JvmStatic
    fun putInt(fileName: String, key: String, value: Int) {
        edit(fileName).putInt(key, value).commit()
    }

    @JvmStatic
    fun putLong(fileName: String, key: String, value: Long) {
        edit(fileName).putLong(key, value).commit()
    }

    @JvmStatic
    fun putFloat(fileName: String, key: String, value: Float) {
        edit(fileName).putFloat(key, value).commit()
    }

    @JvmStatic
    fun putBoolean(fileName: String, key: String, value: Boolean) {
        edit(fileName).putBoolean(key, value).commit()
    }

    /**
     * A null value removes the key, as SharedPreferences does for null strings and string sets.
     */
    @JvmStatic
    fun putString(fileName: String, key: String, value: String?) {
        edit(fileName).putString(key, value).commit()
    }

    @JvmStatic
    fun putStringSet(fileName: String, key: String, value: Set<String>?) {
        edit(fileName).putStringSet(key, value).commit()
    }
}
