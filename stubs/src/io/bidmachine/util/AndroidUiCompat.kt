// Stand-in for BidMachine SDK internals (window/orientation helpers): called members only.
package io.bidmachine.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.Window
import android.view.WindowManager

/** Runs a task with one input off the caller's path. */
fun interface AsyncExecutor<I> {
    fun execute(input: I)
}

internal object AndroidUiCompat {
    @Suppress("DEPRECATION")
    fun hideSystemUi(activity: Activity) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    @Suppress("DEPRECATION")
    fun setLayoutFullscreen(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    fun unlockScreen(activity: Activity) {
        activity.setShowWhenLocked(true)
        activity.setTurnScreenOn(true)
    }

    fun restoreOrientation(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun applyOrientation(activity: Activity, orientation: Int): Unit? {
        activity.requestedOrientation = orientation
        return Unit
    }

    fun isActivityFullscreen(activity: Activity): Boolean? =
        activity.window?.attributes?.flags?.let { it and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0 }

    fun setWindowFlagSecure(window: Window, secure: Boolean) {
        if (secure) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun applyWindowFlags(window: Window?, flags: Int): Unit? = window?.addFlags(flags)
}
