/*
 * Builds a frame decoder for the task and width, preparing it with the activity before returning
 * it.
 */
package com.game.paint.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.game.paint.data.PaintingTask

private fun TaskDetailDialogFragment.createVideoDecoder(
    task: PaintingTask,
    videoWidth: Int,
    parentActivity: FragmentActivity
) = createFrameDecoderFor(task, videoWidth).apply { prepare(parentActivity) }
