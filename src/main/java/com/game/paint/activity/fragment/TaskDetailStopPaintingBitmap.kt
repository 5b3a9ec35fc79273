/*
 * Asks the task to load its bitmap; file-private, so a same-named copy elsewhere doesn't clash.
 */
package com.game.paint.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.game.paint.data.PaintingTask

private fun TaskDetailDialogFragment.loadPaintingBitmap(
    task: PaintingTask,
    parentActivity: FragmentActivity
) = task.loadBitmap(parentActivity)
