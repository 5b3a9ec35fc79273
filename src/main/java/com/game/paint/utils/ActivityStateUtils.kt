package com.game.paint.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Whether a screen can still show things: an activity that is neither finishing nor destroyed.
 */
object ActivityStateUtils {

    @JvmStatic
    fun isAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /** A context that is (or wraps) an activity must be alive; any other context is valid. */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var c: Context? = context ?: return false
        while (c is ContextWrapper) {
            if (c is Activity) return isAlive(c)
            c = c.baseContext
        }
        return true
    }
}
