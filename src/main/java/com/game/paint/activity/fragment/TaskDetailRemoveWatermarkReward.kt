/*
 * Grants a task's ad reward by removing its watermark.
 */
package com.game.paint.activity.fragment

import com.game.paint.manager.PaintingTaskHelper

internal fun TaskDetailDialogFragment.grantAdReward(taskId: String) {
    PaintingTaskHelper.removeWatermark(taskId)
}
