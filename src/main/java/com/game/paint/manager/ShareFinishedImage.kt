package com.game.paint.manager

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import java.io.File

internal fun runShareFinishedImage(
    createFileProgressBar: ProgressWrapper?,
    resultSuccess: Boolean,
    activity: FragmentActivity,
    filePath: String,
    taskId: String,
    callback: (Boolean) -> Unit
) {
    createFileProgressBar?.stopSimulateProgressAnimator()
    // A failure only shows a toast. A success shares the file at filePath through
    // ShareUtils.shareFile and shows no toast.
    if (!resultSuccess) {
        ToastUtils.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT)
            .show()
    } else {
        // The GIF share passes 112 here instead of 111.
        ShareUtils.shareFile(
            activity,
            File(filePath),
            111,
            taskId
        )
    }
    // This runs after either branch with the unchanged flag.
    callback(resultSuccess)
}
