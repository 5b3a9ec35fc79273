/*
 * Decodes a step's video frame, passing the fragment's preview bitmap, or null when none is held.
 */
package com.game.paint.activity.fragment

import com.game.paint.utils.VideoFrameDecoder

private fun TaskDetailDialogFragment.decodeFrameBitmap(
    decoder: VideoFrameDecoder,
    step: Int
) = decoder.decodeFrame(
    step,
    previewBitmapRef?.get()
)
