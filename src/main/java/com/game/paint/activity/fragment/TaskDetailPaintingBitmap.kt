/*
 * Asks the task to load its bitmap with the parent activity; callable only within this file.
 */
package com.game.paint.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.game.paint.data.PaintingTask

private fun TaskDetailDialogFragment.loadPaintingBitmap(
    task: PaintingTask,
    parentActivity: FragmentActivity
) = task.loadBitmap(parentActivity)
