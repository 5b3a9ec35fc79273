/*
 * Calls playPaintingVideo for the task unless isPlaying is already set. It runs only while the
 * fragment is attached and the activity is alive.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import com.game.paint.data.PaintingTask
import com.game.paint.utils.ActivityStateUtils

/**
 * 在作品已完成且尚未播放时，播放作品视频。
 */
internal fun TaskDetailDialogFragment.playDoneVideo(parentActivity: Activity, task: PaintingTask) {
    if (!isPlaying && isAdded && ActivityStateUtils.isAlive(parentActivity)) {
        playPaintingVideo(task)
    }
}
