/*
 * Ends GIF file creation for sharing. It stops the bar's simulated progress, then shows a
 * share-failed toast on failure or hands the file at filePath to ShareUtils.shareFile on success.
 */
package com.game.paint.manager

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import java.io.File

/**
 * This matches runShareFinishedImage except for the int passed to shareFile: 112 instead of 111.
 */
internal fun runShareFinishedImageGif(
    createFileProgressBar: ProgressWrapper?,
    resultSuccess: Boolean,
    activity: FragmentActivity,
    filePath: String,
    taskId: String,
    callback: (Boolean) -> Unit
) {
    createFileProgressBar?.stopSimulateProgressAnimator()
    // A success shows no toast, and the share call is its only feedback.
    if (!resultSuccess) {
        ToastUtils.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT)
            .show()
    } else {
        val file = File(filePath)
        ShareUtils.shareFile(activity, file, 112, taskId)
    }
    // The callback gets resultSuccess on both paths, after the toast or the share call.
    callback(resultSuccess)
}
