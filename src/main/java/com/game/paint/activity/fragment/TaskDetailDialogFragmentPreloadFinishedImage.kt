/*
 * Decodes the finished artwork file early and keeps it in previewBitmapRef as a weak reference.
 * The bitmap can then be reclaimed under memory pressure, and setupDonePreview later reads it.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import android.graphics.BitmapFactory
import com.game.paint.data.PaintingTask
import java.lang.ref.WeakReference

/**
 * 提前解码已完成作品的图片，并以弱引用缓存。
 */
internal fun TaskDetailDialogFragment.preloadFinishedImageEarly(activity: Activity, taskId: String) {
    val imgPath = PaintingTask.getFinishedImagePath(activity, taskId)
    if (isExistingFileFor(imgPath)) {
        try {
            val bitmap = BitmapFactory.decodeFile(imgPath)
            // If decoding fails and returns null, any earlier reference is left as it was.
            if (bitmap != null) {
                previewBitmapRef = WeakReference(bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
