/*
 * Ends an image download in the UI. It stops the given bar's simulated progress, shows a complete
 * or failed toast based on downloadSuccess, and then reports that same flag to the caller.
 */
package com.game.paint.manager

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper

internal fun runDownloadFinishedImage(
    downloadSuccess: Boolean,
    downloadProgressBar: ProgressWrapper?,
    activity: FragmentActivity,
    callback: (Boolean) -> Unit
) {
    LogUtils.log("newWindow", "downloadFinishedImage downloadSuccess=$downloadSuccess")
    downloadProgressBar?.stopSimulateProgressAnimator()
    if (downloadSuccess) {
        ToastUtils.makeText(activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT)
            .show()
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT)
            .show()
    }
    // The callback runs on both paths, after the toast, and gets downloadSuccess unchanged.
    callback(downloadSuccess)
}
