/*
 * Opens the system share chooser for a file or content URI. shareFile turns a File into a
 * FileProvider URI under the package's .provider.files authority and passes it to shareUri.
 * shareUri records the task id in shareTaskId, builds an ACTION_SEND intent whose MIME type comes
 * from the path's extension, starts the chooser for a result, and logs the share with analytics.
 */
package com.game.paint.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.tracking.AnalyticsTracker
import java.io.File

object ShareUtils {

    @JvmStatic
    var shareTaskId: String? = null

    @JvmStatic
    fun shareUri(
        context: Activity,
        fileUri: Uri,
        requestCode: Int,
        taskId: String,
        appendMessage: Boolean = false
    ) {
        shareTaskId = taskId
        val intent = Intent(Intent.ACTION_SEND)
        if (appendMessage) {
            intent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.share_messege) + "\n https://play.google.com/store/apps/details?id=" + context.packageName + "&referrer=utm_source%3Dshare"
            )
        }
        val path = fileUri.path
        if (path != null && path.endsWith(".gif")) {
            intent.setType("image/gif")
        } else if (path != null && path.endsWith(".mp4")) {
            intent.setType("video/mp4")
        } else {
            intent.setType("image/*")
        }
        // Grants the receiving app read access to the URI, which it needs to open a FileProvider
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val chooser = Intent.createChooser(
            intent,
            context.getString(R.string.task_share_chooser_title)
        )

        context.startActivityForResult(chooser, requestCode)
        AnalyticsTracker.trackShare(taskId)
    }

    @JvmStatic
    fun shareFile(
        context: Activity,
        file: File,
        requestCode: Int,
        taskId: String,
        appendMessage: Boolean = false
    ) {
        val uri = FileProvider.getUriForFile(
            context, getFileProviderAuthority(
                context
            ), file
        )!!
        shareUri(context, uri, requestCode, taskId, appendMessage)
    }

    @JvmStatic
    fun getFileProviderAuthority(context: Context): String {
        return context.packageName + ".provider.files"
    }
}
