/*
 * Ends a GIF download. It stops the bar's simulated progress if a bar is given, shows a complete
 * or failed toast based on downloadSuccess, and then passes that flag to the callback unchanged.
 */
package com.game.paint.manager

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper

internal fun runDownloadGif(
    downloadSuccess: Boolean,
    downloadProgressBar: ProgressWrapper?,
    activity: FragmentActivity,
    callback: (Boolean) -> Unit
) {
    LogUtils.log("newWindow", "downloadGif downloadSuccess=$downloadSuccess")
    downloadProgressBar?.stopSimulateProgressAnimator()
    if (downloadSuccess) {
        ToastUtils.makeText(activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT)
            .show()
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT)
            .show()
    }
    // The callback runs on both paths, after the toast.
    callback(downloadSuccess)
}
