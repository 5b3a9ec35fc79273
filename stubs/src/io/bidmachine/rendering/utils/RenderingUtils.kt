// Stand-in for BidMachine SDK rendering internals: called members only, no ad rendering.
package io.bidmachine.rendering.utils

import android.os.Handler
import android.os.Looper
import io.bidmachine.rendering.internal.Task

object ThreadUtils {
    private val main = Handler(Looper.getMainLooper())

    /** Runs [task] on the main thread, after the current message. */
    fun post(task: Task) {
        main.post { task.execute() }
    }
}

/** An element that can be shown and hidden. */
interface Displayable {
    fun onVisibilityChanged(visible: Boolean)
    fun setFlag(flag: Boolean)
}
