package com.game.paint.manager

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import java.io.File
import kotlin.jvm.internal.Ref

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
    // Stop the simulated progress before branching so it ends on both success and failure.
    downloadProgressBar?.stopSimulateProgressAnimator()
    // An empty message means the video was created; any non-empty message counts as a failure.
    if (TextUtils.isEmpty(createVideoMessage.element)) {
        activity.let { activity ->
            val tmpFile = File(outPath)
            ShareUtils.shareFile(activity, tmpFile, 112, paintingTaskBrief.id)
        }
        // The error is an empty string on both paths, so callers should check success rather than
        // error.
        callback.invoke(true, "")
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, 0).show()
        callback.invoke(false, "")
    }
}
