/*
 * Ends a video export, where an empty or null message from video creation counts as success and
 * anything else as failure. runDownloadFinishedVideo shows a toast and passes the output path back
 * only on success. downloadFinishedVideo instead opens sharing for the file and shows a toast only
 * on failure. Both first stop the progress bar's simulated animation.
 */
package com.game.paint.manager

import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import kotlin.jvm.internal.Ref
import java.io.File

internal fun runDownloadFinishedVideo(
    createVideoMessage: String?,
    outPath: String,
    downloadProgressBar: ProgressWrapper?,
    activity: FragmentActivity,
    callback: (Boolean, String) -> Unit,
) {
    LogUtils.log("newWindow", "downloadFinishedVideo createVideoMessage=${createVideoMessage}, outPath=${outPath}")
    downloadProgressBar?.stopSimulateProgressAnimator()
    // TextUtils.isEmpty is true for both null and "", so a null message takes this success branch.
    if (TextUtils.isEmpty(createVideoMessage)) {
        ToastUtils.makeText(activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT)
            .show()
        callback(true, outPath)
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT)
            .show()
        // On failure the path becomes "", so callers must check the flag before using the second
        // argument.
        callback(false, "")
    }
}

/**
 * The video share finisher: on success hands the MP4 at outPath to the share sheet (request 112),
 * on failure shows the download-failed toast; then calls back.
 */
fun downloadFinishedVideo(
    createVideoMessage: Ref.ObjectRef<String>,
    downloadProgressBar: ProgressWrapper?,
    outPath: String,
    activity: FragmentActivity,
    paintingTaskBrief: PaintingTaskBrief,
    callback: (
        success: Boolean,
        error: String?,
    ) -> Unit
) {
    LogUtils.log("newWindow", "downloadFinishedVideo createVideoMessage=${createVideoMessage.element}")
    downloadProgressBar?.stopSimulateProgressAnimator()
    // element is read once, here, so the message stored in the Ref before this call chooses the
    // branch.
    if (TextUtils.isEmpty(createVideoMessage.element)) {
        activity.let { activity ->
            val tmpFile = File(outPath)
            ShareUtils.shareFile(activity, tmpFile, 112, paintingTaskBrief.id)
        }
        // On success no toast is shown, and the share sheet is the only feedback.
        callback.invoke(true, "")
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
        callback.invoke(false, "")
    }
}
