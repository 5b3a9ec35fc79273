// Stand-in for BidMachine SDK internals (task scheduling): called members only.
package io.bidmachine.util.taskmanager

/** Schedules runnables; false when a task could not be queued. */
interface TaskManager {
    fun post(task: Runnable): Boolean
    fun postDelayed(task: Runnable, delayMs: Long): Boolean
    fun cancel(task: Runnable)
}
