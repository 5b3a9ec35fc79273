/*
 * Gathers static UI helpers for Android screens: the window, orientation, fullscreen and
 * screen-unlock calls pass their arguments unchanged to AndroidUiCompat, while getOrientation and
 * orientationName are computed here. postTask, postDelayed and cancelTask all go through the one
 * shared handler, and a null task is never handed to it. postExecute wraps an executor call in a
 * task that catches any Throwable.
 */
package io.bidmachine.util

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Window
import io.bidmachine.util.taskmanager.TaskManager
import io.bidmachine.util.taskmanager.handler.HandlerTaskManager

internal object AndroidUiUtils {

    /**
     * Single instance used by every posting and cancelling method in this object.
     */
    @JvmField
    val handler: TaskManager = HandlerTaskManager()

    @JvmStatic
    fun isMainThread(): Boolean {
        // A thread with no looper gets null from myLooper, so the result is false there.
        return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun hideSystemUi(activity: Activity) {
        AndroidUiCompat.hideSystemUi(activity)
    }

    @JvmStatic
    fun setLayoutFullscreen(activity: Activity) {
        AndroidUiCompat.setLayoutFullscreen(activity)
    }

    @JvmStatic
    fun unlockScreen(activity: Activity) {
        AndroidUiCompat.unlockScreen(activity)
    }

    @JvmStatic
    fun restoreOrientation(activity: Activity) {
        AndroidUiCompat.restoreOrientation(activity)
    }

    @JvmStatic
    fun applyOrientation(activity: Activity, orientation: Int): Unit? {
        return AndroidUiCompat.applyOrientation(activity, orientation)
    }

    // Landscape when the width is greater than the height, portrait otherwise.
    @JvmStatic
    fun getOrientation(width: Int, height: Int): Int {
        // The test is strictly greater, so 1920x1080 gives landscape, while 1080x1920 and a square
        // 500x500 both give portrait.
        return if (width > height) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic
    fun orientationName(orientation: Int): String {
        // Any value other than these three constants maps to "UNKNOWN" instead of failing.
        return when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
            Configuration.ORIENTATION_UNDEFINED -> "UNDEFINED"
            else -> "UNKNOWN"
        }
    }

    @JvmStatic
    fun isActivityFullscreen(activity: Activity): Boolean? {
        return AndroidUiCompat.isActivityFullscreen(activity)
    }

    @JvmStatic
    fun setWindowFlagSecure(window: Window, secure: Boolean) {
        AndroidUiCompat.setWindowFlagSecure(window, secure)
    }

    @JvmStatic
    fun applyWindowFlags(window: Window?, flags: Int): Unit? {
        return AndroidUiCompat.applyWindowFlags(window, flags)
    }

    fun <I> postExecute(input: I, executor: AsyncExecutor<I>?) {
        // A null executor makes the call a no-op, and nothing is posted.
        if (executor == null) {
            return
        }
        postTask {
            // Throwables from execute are caught inside the task, so none reach the handler
            // running it.
            try {
                executor.execute(input)
            } catch (ignore: Throwable) {
            }
        }
    }

    @JvmStatic
    fun postTask(task: Runnable?): Boolean {
        // Returns false for null without touching the handler; otherwise returns the result of
        // handler.post.
        return if (task == null) {
            false
        } else handler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable?, delay: Long): Boolean {
        return if (task == null) {
            false
        } else handler.postDelayed(task, delay)
    }

    @JvmStatic
    fun cancelTask(task: Runnable?) {
        if (task == null) {
            return
        }
        handler.cancel(task)
    }

    @JvmStatic
    fun createTouchEvent(action: Int, x: Int, y: Int): MotionEvent {
        // Down time and event time both take the current uptime, and meta state 0 means no
        // modifier keys.
        return MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            action,
            x.toFloat(),
            y.toFloat(),
            0
        )
    }
}
