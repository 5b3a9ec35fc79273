package com.game.paint.utils

import android.util.Log

/**
 * The app's logger: hands every line on to android.util.Log. The short names (d/i/w/e) and the long
 * ones (debug/info/warn/error, logDebug/logInfo...) are the same levels.
 */
object LogUtils {
    private const val DEFAULT_TAG = "PalGames"

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: DEFAULT_TAG, msg ?: "null")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag ?: DEFAULT_TAG, msg ?: "null")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag ?: DEFAULT_TAG, msg ?: "null")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag ?: DEFAULT_TAG, msg ?: "null")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, t: Throwable?) {
        Log.e(tag ?: DEFAULT_TAG, msg ?: "null", t)
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = i(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = w(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = e(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic
    fun error(t: Throwable?) = e(DEFAULT_TAG, t?.message, t)

    @JvmStatic
    fun log(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) = i(tag, msg)

    @JvmStatic
    fun logVerbose(tag: String?, msg: String?) {
        Log.v(tag ?: DEFAULT_TAG, msg ?: "null")
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) = e(tag, msg)

    @JvmStatic
    fun logException(t: Throwable?) = e(DEFAULT_TAG, t?.message, t)

    @JvmStatic
    fun printStackTrace(t: Throwable?) = e(DEFAULT_TAG, t?.message, t)
}
