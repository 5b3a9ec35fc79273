package com.game.paint.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Builds toasts on the application context, so a toast outlives the screen that asked for it.
 * The caller shows it.
 */
object ToastUtils {

    @JvmStatic
    fun makeText(context: Context, @StringRes resId: Int, duration: Int): Toast {
        return Toast.makeText(context.applicationContext ?: context, resId, duration)
    }

    @JvmStatic
    fun makeText(context: Context, text: CharSequence?, duration: Int): Toast {
        return Toast.makeText(context.applicationContext ?: context, text ?: "", duration)
    }
}
