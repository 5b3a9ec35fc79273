/*
 * Supplies a Context by trying the weakly held one from setActivity, then
 * ActivityContextProvider's current context, then the GameApplication instance.
 */
package com.game.paint.utils

import android.content.Context
import com.game.paint.GameApplication
import lifecycle.ActivityContextProvider
import java.lang.ref.WeakReference

object AppContextHolder {
    private var contextRef: WeakReference<Context>? = null

    val context: Context
        get() = contextRef?.get()
            ?: ActivityContextProvider.currentContext()
            ?: GameApplication.instance

    fun setActivity(context: Context) {
        contextRef = WeakReference(context)
    }
}
