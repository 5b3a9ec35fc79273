package base

import android.util.Log

/** Debug log of the module-ad system. */
object AdLogger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
