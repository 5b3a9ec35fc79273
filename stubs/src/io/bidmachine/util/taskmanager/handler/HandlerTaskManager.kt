// Stand-in for BidMachine SDK internals (task scheduling): called members only.
package io.bidmachine.util.taskmanager.handler

import android.os.Handler
import android.os.Looper
import io.bidmachine.util.taskmanager.TaskManager

/** Runs tasks on the main thread through a Handler. */
class HandlerTaskManager(private val handler: Handler = Handler(Looper.getMainLooper())) : TaskManager {
    override fun post(task: Runnable): Boolean = handler.post(task)

    override fun postDelayed(task: Runnable, delayMs: Long): Boolean = handler.postDelayed(task, delayMs)

    override fun cancel(task: Runnable) {
        handler.removeCallbacks(task)
    }
}
