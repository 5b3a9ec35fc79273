package com.game.paint.utils

import com.game.paint.GameApplication

/**
 * Whether a task's resource stays in PaintingTaskManager's cache after it is released on
 * completion. Low-end devices (DeviceProfiler) keep nothing, so the memory comes back at once.
 */
object TaskRetentionPolicy {
    @JvmStatic
    fun shouldRetain(taskId: String): Boolean = !GameApplication.isLowEndDevice
}
