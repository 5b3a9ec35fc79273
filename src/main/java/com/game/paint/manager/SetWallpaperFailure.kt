/*
 * Reports a failed wallpaper set with a long toast after stopping the given bar's simulated
 * progress, and does nothing at all when the activity is no longer alive.
 */
package com.game.paint.manager

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.ActivityStateUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper

internal fun runSetWallpaperFailure(activity: FragmentActivity, prSetAsWallpaper: ProgressWrapper?) {
    // This check comes first, so a dead activity gets neither a toast nor a bar update.
    if (!ActivityStateUtils.isAlive(activity)) return
    prSetAsWallpaper?.stopSimulateProgressAnimator()
    LogUtils.log("newWindow", "setWallpaper error")
    prSetAsWallpaper?.stopSimulateProgressAnimator()
    ToastUtils.makeText(activity, R.string.toast_message_set_failed, Toast.LENGTH_LONG).show()
}
