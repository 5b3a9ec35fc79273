package com.game.paint.manager

import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper

/**
 * Success is judged only by createVideoMessage. Null or empty means the video was created.
 */
internal fun runDownloadFinishedVideo(
    createVideoMessage: String?,
    outPath: String,
    downloadProgressBar: ProgressWrapper?,
    activity: FragmentActivity,
    callback: (Boolean, String) -> Unit,
) {
    LogUtils.log("newWindow", "downloadFinishedVideo createVideoMessage=${createVideoMessage}, outPath=${outPath}")
    downloadProgressBar?.stopSimulateProgressAnimator()
    // TextUtils.isEmpty treats null and "" alike, so a null message counts as success.
    if (TextUtils.isEmpty(createVideoMessage)) {
        ToastUtils.makeText(activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT)
            .show()
        callback(true, outPath)
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT)
            .show()
        // On failure outPath is not passed on. The callback gets an empty path instead.
        callback(false, "")
    }
}
