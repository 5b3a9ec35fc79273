/*
 * Reports a completed wallpaper set: while the activity is alive, it stops the bar's simulated
 * progress and shows a long success toast.
 */
package com.game.paint.manager

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.ActivityStateUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper

internal fun runSetWallpaperSuccess(activity: FragmentActivity, prSetAsWallpaper: ProgressWrapper?) {
    // A dead activity returns here, before the bar is touched.
    if (!ActivityStateUtils.isAlive(activity)) return
    prSetAsWallpaper?.stopSimulateProgressAnimator()
    ToastUtils.makeText(
        activity,
        R.string.toast_message_set_complete,
        Toast.LENGTH_LONG
    ).show()
}
