/*
 * Reports widgets as unsupported and does nothing on init.
 */
package com.game.paint.widget

import android.content.Context

object WidgetHelper {

    fun isSupported(context: Context) : Boolean {
        return false
    }

    fun init(context: Context) {
        return
    }
}
