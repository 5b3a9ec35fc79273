/*
 * Helpers for painting tasks: they find and cache each task's storage folder, check free space,
 * delete or restart tasks through a view model, and export finished artwork as an image, GIF or
 * MP4 video to a share sheet, the gallery, Downloads or the wallpaper. Each export function starts
 * a simulated progress animation, does its work on Dispatchers.IO inside the activity's
 * lifecycleScope, then switches to Main and hands a success flag or message to a run* finisher.
 * Video export goes through createDownloadVideo, which returns an empty string on success and a
 * short error text otherwise. The root folder lives in one file-level variable that getRootPath
 * and setRootPath share.
 */
package com.game.paint.manager

import android.app.WallpaperManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.glide.TaskKeyGenerator
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.ActivityStateUtils
import com.game.paint.utils.FileUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.utils.VideoEncoder
import com.game.paint.utils.VideoFrameDecoder
import com.game.paint.utils.WaterMarker
import com.game.paint.widget.ProgressWrapper
import crash.CrashReporter
import app.events.PaintingTaskChangeEvent
import app.events.EventBus
import painting.viewmodel.PaintingTaskViewModel
import painting.viewmodel.PaintingViewModelFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//region 常量
const val TASK_DIR_NAME = "painting_task"
/**
 * Declared as an Int (1048576); getAvailableSpaceMb divides a Long by it, so the result stays a
 * Long.
 */
const val BYTES_PER_MB = 1024 * 1024
/**
 * Lowest free space, in MB, that hasEnoughSpace accepts.
 */
const val MIN_FREE_SPACE_MB = 10L
const val PAINTING_TASK_CODE_1001 = 1001
const val PAINTING_TASK_CODE_1002 = 1002
const val PAINTING_TASK_CODE_1003 = 1003
const val PAINTING_TASK_CODE_1004 = 1004
const val PAINTING_TASK_CODE_1005 = 1005
const val PAINTING_TASK_CODE_1006 = 1006
/**
 * Cached root folder shared by both getRootPath overloads and setRootPath; null means it has not
 * been found yet.
 */
private var rootPath: String? = null
//endregion

//region 目录和空间管理
fun getTaskDir(context: Context, id: String): String {
    // Appends the id and a trailing slash to the root, so id "abc" gives "<root>abc/". When no
    // root can be found it returns "", so callers must check for an empty result before building
    // file paths on it.
    val rootPath = getRootPath(context)
    return if (TextUtils.isEmpty(rootPath)) "" else "$rootPath$id/"
}

/**
 * Finds the root on the first call and reuses it later. The Pictures folder is tried only when the
 * default external files lookup throws IllegalStateException, not when it returns null. Each
 * failure is reported to the crash reporter.
 */
fun getRootPath(context: Context): String {
    if (rootPath == null) {
        try {
            // The path always ends in a slash, so getTaskDir can append the id directly.
            rootPath = context.getExternalFilesDir(null)?.let { it.absolutePath + "/" + TASK_DIR_NAME + "/" }
        } catch (exception: IllegalStateException) {
            CrashReporter.report(Throwable("Get root path failed, " + exception.message))
            try {
                rootPath =
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let { it.absolutePath + "/" + TASK_DIR_NAME + "/" }
            } catch (ex: IllegalStateException) {
                CrashReporter.report(Throwable("Get root path failed, " + ex.message))
            }
        }
    }
    // If no lookup gave a folder, the cache stays null, an empty string is returned, and the next
    // call tries again.
    return rootPath ?: ""
}

/**
 * Returns the cache as it is, without looking anything up, so it stays null until
 * getRootPath(context) succeeds or setRootPath is called.
 */
fun getRootPath(): String? {
    return rootPath
}

/**
 * Replaces the cache; passing null makes the next getRootPath(context) look the folder up again.
 */
fun setRootPath(path: String?) {
    rootPath = path
}

fun getAvailableSpaceMb(context: Context): Long {
    // With no external files folder (for example, storage not mounted), free space counts as 0 MB,
    // so hasEnoughSpace returns false.
    val externalDir = context.getExternalFilesDir(null) ?: return 0L
    val path = externalDir.absolutePath ?: return 0L
    val statFs = StatFs(path)
    // The multiplication is done in Long before dividing. For example, 4096-byte blocks * 262144
    // free blocks = 1 GiB, which gives 1024.
    return statFs.blockSizeLong * statFs.availableBlocksLong / BYTES_PER_MB
}

/**
 * The limit is inclusive: 10 MB free passes and 9 MB fails.
 */
fun hasEnoughSpace(context: Context): Boolean =
    getAvailableSpaceMb(context) >= MIN_FREE_SPACE_MB

/**
 * The task's fill order, one element per fill step; createDownloadVideo encodes one frame for each
 * element.
 */
fun getFrameIndices(task: PaintingTask): List<Int> {
    return task.getFillOrder()
}
//endregion

//region 任务操作
fun deleteTask(activity: FragmentActivity, taskId: String, callback: (Boolean) -> Unit) {
    // The factory ties the view model to this taskId, and ViewModelProvider scopes it to the
    // activity.
    val factory = PaintingViewModelFactory(activity.application, taskId)
    val viewModel = ViewModelProvider(activity, factory)[PaintingTaskViewModel::class.java]
    val taskBrief = PaintingTaskManager.findPaintingTaskBrief(taskId)
    // Revoking is requested unless the brief exists and is marked ugcOwn; a missing brief counts
    // as not owned.
    val needRevoke = !(taskBrief?.ugcOwn ?: false)
    // On success the key counter for the task is bumped, a change event with a null payload is
    // posted and the callback gets true. On failure only a toast is shown and the callback is not
    // called.
    viewModel.deletePaintingTask(taskId, true, needRevoke, object : PaintingTaskManager.ResultCallback {
        override fun onComplete(success: Boolean) {
            if (success) {
                TaskKeyGenerator.incrementCount(taskId)
                EventBus.post(PaintingTaskChangeEvent(taskId, null))
                callback(true)
            } else {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_delete_task_fail,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    })
}

fun restartPaintTask(activity: FragmentActivity, taskId: String, callback: (Boolean) -> Unit) {
    val factory = PaintingViewModelFactory(activity.application, taskId)
    val viewModel = ViewModelProvider(activity, factory)[PaintingTaskViewModel::class.java]
    LogUtils.log("tag_data", "restartPaintTask  taskId=" + taskId)
    // Unlike deleteTask, failure here also calls callback(false) before showing the toast.
    viewModel.restartPaintingTask(taskId, true, callback = object : PaintingTaskManager.ResultCallback {
        override fun onComplete(success: Boolean) {
            if (success) {
                TaskKeyGenerator.incrementCount(taskId)
                EventBus.post(PaintingTaskChangeEvent(taskId, null))
                callback(true)
            } else {
                callback(false)
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_delete_task_fail,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    })
}
//endregion

//region 分享和下载
fun shareFinishedImage(
    activity: FragmentActivity,
    taskId: String,
    taskType: Int,
    createFileProgressBar: ProgressWrapper?,
    paintingTask: PaintingTask,
    hasWaterMark: Boolean,
    callback: (Boolean) -> Unit
) {
    LogUtils.log("newWindow", "shareFinishedImage")
    // These are declared outside the coroutine so the finally block and the main-thread step can
    // read what the IO work set.
    var fos: FileOutputStream? = null
    var resultSuccess = false
    var filePath = ""
    // The bar simulates progress up to 90 over 3000 ms while the real work runs, and is stopped
    // by the finisher when it ends.
    createFileProgressBar?.startSimulateProgressAnimator(3000, 90)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            // One fixed file in the cache folder is used for every share, so any earlier copy is
            // deleted first.
            val file = File(activity.cacheDir, "share.jpg")
            filePath = file.absolutePath
            if (file.exists()) {
                file.delete()
            }
            fos = FileOutputStream(file)
            // A mutable ARGB_8888 copy is needed so the watermark can draw on it. If no finished
            // bitmap exists, the !! throws, the catch reports it and resultSuccess stays false.
            val bitmap = paintingTask.getFinishedBitmap(activity)?.copy(Bitmap.Config.ARGB_8888, true)!!
            if (hasWaterMark) {
                WaterMarker.addWaterMark(activity, bitmap, taskType)
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos!!)
            // The copy is recycled after compressing; the bitmap held by the task is left as it
            // is.
            bitmap.recycle()
            fos?.flush()
            resultSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.report(e)
        } finally {
            // Runs on both success and failure, so the stream is closed even when compressing
            // throws.
            fos?.close()
        }
        withContext(Dispatchers.Main) {
            runShareFinishedImage(createFileProgressBar, resultSuccess, activity, filePath, taskId, callback)
        }
    }
}

fun shareFinishedImageGif(
    activity: FragmentActivity,
    taskId: String,
    paintingType: Int,
    createFileProgressBar: ProgressWrapper?,
    paintingTask: PaintingTask,
    hasWaterMark: Boolean,
    callback: (Boolean) -> Unit
) {
    LogUtils.log("newWindow", "shareFinishedImageGif")
    var resultSuccess = false
    var filePath = ""
    createFileProgressBar?.startSimulateProgressAnimator(3000, 90)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            // Success only means a regular file exists at the returned path; nothing is written
            // here.
            filePath = PaintingTask.getGifPath(activity, taskId)
            resultSuccess = File(filePath).isFile
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
        withContext(Dispatchers.Main) {
            // Chooses the finisher by extension: a path ending in ".gif" is shared as a GIF, and
            // any other path (for example a ".png") goes through the still-image finisher.
            if (filePath.endsWith(".gif")) {
                runShareFinishedImageGif(createFileProgressBar, resultSuccess, activity, filePath, taskId, callback)
            } else {
                runShareFinishedImage(createFileProgressBar, resultSuccess, activity, filePath, taskId, callback)
            }
        }
    }
}

fun shareFinishedVideo(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    isVideoReady: Boolean,
    encodeVideo: Boolean,
    finishedBitmap: Bitmap?,
    callback: (Boolean, String) -> Unit
) {
    LogUtils.log("newWindow", "downloadFinishedVideo ")
    var createVideoMessage = ""
    downloadProgressBar?.startSimulateProgressAnimator(3000, 90)
    downloadProgressBar?.setVisibility(View.VISIBLE)
    // Share and download both write to this one encoder output path, so the old file is deleted
    // before encoding.
    val outPath = VideoEncoder.getOutputPath(activity)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        File(outPath).delete()
        // The final true is isShare, so the finished video is not added to the media store.
        createVideoMessage = createDownloadVideo(
            activity,
            downloadProgressBar,
            paintingTaskBrief,
            paintingTask,
            isVideoReady,
            encodeVideo,
            outPath,
            finishedBitmap,
            true
        )
        withContext(Dispatchers.Main) {
            downloadProgressBar?.setVisibility(View.GONE)
            // createDownloadVideo returns "" on success, so any text (for example "task not
            // complete") means failure and is passed to the callback.
            val success = TextUtils.isEmpty(createVideoMessage)
            if (success) {
                shareVideoFile(activity, outPath)
            }
            callback(success, createVideoMessage)
        }
    }
}

fun downloadFinishedImage(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    hasWaterMark: Boolean,
    callback: (Boolean) -> Unit
) {
    LogUtils.log("newWindow", "downloadFinishedImage ")
    downloadProgressBar?.startSimulateProgressAnimator(3000, 90)
    var downloadSuccess = false
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            // Same mutable copy as in shareFinishedImage; a missing bitmap throws here and leaves
            // downloadSuccess false.
            val copy = paintingTask.getFinishedBitmap(activity)
                ?.copy(Bitmap.Config.ARGB_8888, true)!!
            if (hasWaterMark) {
                WaterMarker.addWaterMark(activity, copy, paintingTaskBrief.taskType)
            }
            // The image is saved to the gallery under the task title, with the app name passed as
            // well.
            FileUtils.saveBitmapToGallery(
                activity.contentResolver,
                copy,
                paintingTaskBrief.title,
                activity.getString(R.string.app_name)
            )
            copy.recycle()
            downloadSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
        withContext(Dispatchers.Main) {
            runDownloadFinishedImage(downloadSuccess, downloadProgressBar, activity, callback)
        }
    }
}

fun downloadFinishedVideo(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    isVideoReady: Boolean,
    encodeVideo: Boolean,
    finishedBitmap: Bitmap?,
    callback: (Boolean, String) -> Unit
) {
    LogUtils.log("newWindow", "downloadFinishedVideo ")
    var createVideoMessage = ""
    downloadProgressBar?.startSimulateProgressAnimator(3000, 90)
    downloadProgressBar?.setVisibility(View.VISIBLE)
    val outPath = VideoEncoder.getOutputPath(activity)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        File(outPath).delete()
        // isShare keeps its default of false, so a successful encode also puts the video into the
        // media store.
        createVideoMessage = createDownloadVideo(
            activity,
            downloadProgressBar,
            paintingTaskBrief,
            paintingTask,
            isVideoReady,
            encodeVideo,
            outPath,
            finishedBitmap
        )
        withContext(Dispatchers.Main) {
            downloadProgressBar?.setVisibility(View.GONE)
            runDownloadFinishedVideo(createVideoMessage, outPath, downloadProgressBar, activity, callback)
        }
    }
}

fun downloadGif(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    callback: (Boolean) -> Unit
) {
    LogUtils.log("newWindow", "downloadGif ")
    downloadProgressBar?.startSimulateProgressAnimator(3000, 90)
    var downloadSuccess = false
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            val source = PaintingTask.getGifPath(
                activity,
                paintingTaskBrief.id
            )
            // The GIF goes to the public Downloads folder, named after the task id, for example
            // "abc.gif".
            val path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val file = File(source)
            val dest = File(path, paintingTaskBrief.id + ".gif")
            FileUtils.copyFile(file, dest)
            // Set only if copyFile returned without throwing.
            downloadSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
        withContext(Dispatchers.Main) {
            runDownloadGif(downloadSuccess, downloadProgressBar, activity, callback)
        }
    }
}

fun createVideoFrameWriter(
    task: PaintingTask,
    taskBrief: PaintingTaskBrief,
    frameSize: Int
): VideoFrameDecoder {
    // The brief's isBlindOn flag is passed on to the frame decoder along with the task and frame
    // size.
    return VideoFrameDecoder(task, frameSize, taskBrief.isBlindOn)
}

private fun createDownloadVideo(
    activity: FragmentActivity,
    progressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    isFinished: Boolean,
    encodeVideo: Boolean,
    path: String,
    bitmap: Bitmap?,
    isShare: Boolean = false
): String {
    LogUtils.log("newWindow", "createDownloadVideo")
    // Frame size the end-picture sample size is worked out from.
    val frameSize = VideoEncoder.DEFAULT_SIZE
    val videoFrameWriter =
        createVideoFrameWriter(paintingTask, paintingTaskBrief, frameSize)
    val videoEncoder = VideoEncoder()
    try {
        videoFrameWriter.prepare(activity)
        // The encoder gets the picture's aspect ratio as height / width, so an 800x1200 image
        // gives 1.5 (a 1024x1536 video).
        videoEncoder.startEncoding(path, paintingTask.getImageHeight().toFloat() / paintingTask.getImageWidth())
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inScaled = false
        options.inSampleSize = options.outWidth / frameSize
        options.inJustDecodeBounds = false
        var currentHandingFrame = 0
        // Every early return releases both the encoder and the frame writer first; any new exit
        // path must do the same.
        if (bitmap == null) {
            videoEncoder.release()
            videoFrameWriter.release()
            return "bitmap is null"
        }
        val elements: List<Int> = getFrameIndices(paintingTask)
        // Counts the fill frames, the 30 hold frames and the 60 end frames, plus one. With 200
        // fills the total is 291, and after the fills and holds (230 frames) the bar shows
        // 230*100/291 = 79.
        val totalHandledFrame = elements.size + 30 * 3 + 1
        // The video opens with one frame of the finished bitmap, before the fill steps.
        videoEncoder.drawFrame(bitmap)
        for (element in elements) {
            // encodeVideo is a parameter and does not change during the loop. When it is false the
            // first fill returns "task not complete"; when there are no fills, the hold loop
            // returns "encode video fail1" instead.
            if (!encodeVideo) {
                videoEncoder.release()
                videoFrameWriter.release()
                return "task not complete"
            }
            // The bar moves only when encodeFrame reports true, but the counter advances for every
            // element, so later updates catch up.
            val result = videoFrameWriter.encodeFrame(videoEncoder, element, bitmap)
            if (result && progressBar != null) {
                progressBar.setProgress(currentHandingFrame * 100 / totalHandledFrame)
            }
            currentHandingFrame++
        }
        // Holds the finished picture for 30 more frames.
        for (index in 0 until 30) {
            if (!encodeVideo) {
                videoEncoder.release()
                videoFrameWriter.release()
                return "encode video fail1"
            }
            progressBar?.setProgress(currentHandingFrame * 100 / totalHandledFrame)
            currentHandingFrame++
            videoEncoder.drawFrame(bitmap)
        }
        // A bounds-only decode fills outWidth without allocating pixels, so the sample size can be
        // worked out before the real decode.
        options.inJustDecodeBounds = true
        options.inSampleSize = 1

        if (!encodeVideo) {
            videoEncoder.release()
            videoFrameWriter.release()
            return "encode video fail2"
        }
        // LAYOUT_ONE tasks end on the wallpaper variant of the closing picture; all other types
        // use the default one.
        val waterMarkId = if (paintingTaskBrief.taskType == PaintingTaskBrief.LAYOUT_ONE) {
            R.drawable.video_finish_wallpaper
        } else {
            R.drawable.video_finish
        }
        BitmapFactory.decodeResource(activity.resources, waterMarkId, options)
        // For example, a 2048-wide resource with a frame size of 1024 gives 2. Widths below the
        // frame size give 0, which BitmapFactory treats as 1.
        options.inSampleSize = options.outWidth / frameSize
        options.inJustDecodeBounds = false
        if (!encodeVideo) {
            videoEncoder.release()
            videoFrameWriter.release()
            return "encode video fail3"
        }
        val finishBitmap = BitmapFactory.decodeResource(
            activity.resources,
            waterMarkId,
            options
        )
        // The closing picture is drawn for 60 frames at the end of the video.
        for (index in 0 until (2 * 30)) {
            if (!encodeVideo) {
                videoEncoder.release()
                videoFrameWriter.release()
                return "encode video fail4"
            }
            progressBar?.setProgress(currentHandingFrame * 100 / totalHandledFrame)
            currentHandingFrame++
            videoEncoder.drawFrame(finishBitmap!!)
        }
        // Passing true signals end of stream so the remaining output is written out before
        // release.
        videoEncoder.drainEncoder(true)
        videoEncoder.release()
        videoFrameWriter.release()
        // A shared video is only handed to other apps, not saved to the gallery
        if (!isShare) {
            // Runs only after the encoder has been drained and released, so the file is complete
            // before it is copied.
            insertVideoToMediaStore(activity, paintingTaskBrief, path)
        }
        return ""
    } catch (e: Exception) {
        e.printStackTrace()
        CrashReporter.report(e)
        videoEncoder.release()
        videoFrameWriter.release()
        return "create video fail"
    }
}
//endregion

//region 媒体库操作
private fun insertVideoToMediaStore(
    activity: FragmentActivity,
    paintingTaskBrief: PaintingTaskBrief,
    srcVideoPath: String
) {
    LogUtils.log("newWindow", "insertVideoToDIMC")
    val contentResolver = activity.contentResolver
    val sdkVersion = Build.VERSION.SDK_INT
    val videoUri: Uri
    // From Android Q on, the primary external volume URI is used together with RELATIVE_PATH;
    // older versions use the legacy external URI without it.
    if (sdkVersion >= Build.VERSION_CODES.Q) {
        videoUri =
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    } else {
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
    val appName = activity.resources.getString(R.string.app_name)
    // Gives a relative folder such as "Movies/<app name>/".
    val videoDirPath = (Environment.DIRECTORY_MOVIES + File.separator + appName
            + File.separator)
    val values = ContentValues()
    values.put(
        MediaStore.Video.Media.TITLE,
        if (paintingTaskBrief.title != null) paintingTaskBrief.title else ""
    )
    values.put(
        MediaStore.Video.Media.DESCRIPTION,
        activity.getString(R.string.app_name)
    )
    values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
    if (sdkVersion >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, videoDirPath)
    }
    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
    // If the insert returns null, nothing is copied and the method returns without a result.
    val insertedUri = contentResolver.insert(videoUri, values)
    if (insertedUri != null) {
        val success = copyFileToUri(
            activity, activity.contentResolver, srcVideoPath, insertedUri
        )
        // After a successful copy on Q and later, the same values are written again to the
        // inserted row.
        if (success && sdkVersion >= Build.VERSION_CODES.Q) {
            activity.contentResolver.update(insertedUri, values, null, null)
        }
    }
}

private fun copyFileToUri(
    context: Context,
    contentResolver: ContentResolver,
    srcPath: String,
    destUri: Uri
): Boolean {
    // Returns false when the output stream can't be opened, the source file is missing or an
    // exception is thrown.
    val status: Boolean
    var ous: OutputStream? = null
    var ins: InputStream? = null
    try {
        ous = contentResolver.openOutputStream(destUri)
        if (null != ous) {
            val srcFile = File(srcPath)
            if (!srcFile.exists()) {
                return false
            }
            ins = FileInputStream(srcFile)
            status = copyStream(ous, ins)
        } else {
            status = false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    } finally {
        // copyStream has already closed both streams on its normal path; these close calls run
        // again for the early-return and exception paths.
        try {
            ins?.close()
            ous?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return status
}

private fun copyStream(ous: OutputStream, ins: InputStream): Boolean {
    // The copy goes through a 2 KB buffer, one chunk at a time.
    val bufferSize = 1024 * 2
    try {
        ins.use { bis ->
            val buffer = ByteArray(bufferSize)
            var len: Int
            // read returns -1 at end of stream; each chunk writes only the len bytes that were
            // read.
            while ((bis.read(buffer).also { len = it }) != -1) {
                ous.write(buffer, 0, len)
            }
            ous.flush()
        }
    } catch (e: IOException) {
        LogUtils.error(e)
        // Only an IOException gives false; the finally block still closes both streams.
        return false
    } finally {
        try {
            ous.close()
            ins.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return true
}
//endregion

//region 其它接口
/**
 * 将任务视频分享给其他应用程序
 */
fun shareVideoFile(activity: FragmentActivity, filePath: String) {
    // Does nothing once the activity is finishing or gone, so no chooser is started from a dead
    // activity.
    if (!ActivityStateUtils.isAlive(activity)) {
        return
    }
    val file = File(filePath)
    // FileProvider throws IllegalArgumentException if the file is outside the paths configured for
    // this authority.
    val uri = FileProvider.getUriForFile(
        activity, ShareUtils.getFileProviderAuthority(activity), file
    )
    val shareText = "Share video..."
    val intent = ShareCompat.IntentBuilder.from(activity)
        .setStream(uri)
        .setType("video/mp4")
        .setChooserTitle(shareText)
    intent.startChooser()
}

/**
 * 将任务图片设置为壁纸
 */
fun setWallpaper(
    activity: FragmentActivity?,
    prSetAsWallpaper: ProgressWrapper?,
    task: PaintingTask?,
    fromPage: String
) {
    LogUtils.log("newWindow", "setWallpaper")
    if (activity == null) {
        return
    }
    if (task == null) {
        return
    }
    prSetAsWallpaper?.startSimulateProgressAnimator(3000, 90)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            // Waits 500 ms, then checks again that the activity is still alive before doing the
            // heavy work.
            delay(500)
            if (!ActivityStateUtils.isAlive(activity)) {
                return@launch
            }
            val windowManager =
                activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            var windowSize = Point(0, 0)
            if (windowManager != null) {
                windowManager.defaultDisplay.getRealSize(windowSize)
            }
            val bitmap = task.getFinishedBitmap(activity)
            if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                // A missing or zero-sized bitmap is turned into an exception so the failure path
                // handles it.
                throw IllegalStateException()
            }
            // The larger ratio makes the bitmap cover the whole screen. A 1000x1000 bitmap on a
            // 1080x2400 screen gives max(1.08, 2.4) = 2.4, so it is scaled to 2400x2400.
            val scale = Math.max(
                windowSize.x.toFloat() / bitmap.width,
                windowSize.y.toFloat() / bitmap.height
            )
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).toInt(),
                (bitmap.height * scale).toInt(),
                true
            )
            val wallpaperManager = WallpaperManager.getInstance(activity)
            wallpaperManager?.setBitmap(scaledBitmap)
            LogUtils.log("newWindow", "setWallpaper success")
            withContext(Dispatchers.Main) {
                runSetWallpaperSuccess(activity, prSetAsWallpaper)
            }
        } catch (e: Exception) {
            // A failure stops the bar and shows the failure toast, only while the activity is alive.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                runSetWallpaperFailure(activity, prSetAsWallpaper)
            }
        }
    }
}
//endregion
