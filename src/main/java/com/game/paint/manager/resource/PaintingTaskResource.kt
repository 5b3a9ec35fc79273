/*
 * Loads one picture for painting on a background thread shared by every instance and publishes its
 * state through one LiveData. Construction starts load(), which resolves the brief, starts the
 * animation fetch and parses the task folder. When the folder has no sections yet, it downloads
 * the archive and reports completion to PaintingTaskManager on the main thread.
 * onDownloadComplete() then unpacks and parses the archive. finishLoad() applies the stored
 * progress and posts success, and every failure goes through fail(). Both clear the loading flag,
 * so reactivate() can try again. save, restart and delete run on the same worker and answer their
 * callbacks on the main thread.
 */
package com.game.paint.manager.resource

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.database.DatabaseManager
import com.game.paint.database.entity.ExecuteState
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.getTaskDir
import com.game.paint.utils.FileUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PaintingExporter
import com.game.paint.utils.TaskDrawingFacility
import com.tonyodev.fetch2.Error
import download.DownloadManager2
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * One picture's resources for the painting screen: finds its brief (given, or stored), downloads
 * its archive (brief.url: `<id>.json` sections + `<id>.svg` outline) into the task folder through
 * DownloadManager2 when the folder has no sections yet, unpacks and parses it into a PaintingTask
 * with the saved progress (ExecuteState) applied, and publishes LOADING, then SUCCESS or ERROR, on
 * taskLiveData(). The picture's animation (brief.animUrl, a zip holding anim.gif) is fetched beside
 * it the same way when the folder has none yet; a picture without one keeps its still.
 * save/restart/delete write the progress and files and answer on the main thread.
 */
class PaintingTaskResource(
    context: Context,
    val id: String,
    brief: PaintingTaskBrief?
) {
    /**
     * Only the application context is kept, so holding this object does not hold an activity.
     */
    private val appContext = context.applicationContext
    private val liveData = MutableLiveData<Resource<PaintingTask>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts as the given brief. load() replaces a null brief with the stored one, which may still
     * be null. save, restart and delete update its status and local paths.
     */
    var taskBrief: PaintingTaskBrief? = brief
        private set

    @Volatile
    private var task: PaintingTask? = null

    /**
     * Set by load() and cleared only by finishLoad() or fail(). While it is true, further load()
     * calls return at once.
     */
    @Volatile
    private var loading = false

    init {
        load()
    }

    fun taskLiveData(): MutableLiveData<Resource<PaintingTask>> = liveData

    /** A cached resource is used again: loads once more if the last load failed or was released. */
    fun reactivate() {
        val current = liveData.value
        // Reloads when the task was released or never loaded, or when the last load failed. A load
        // still running is left alone by the loading check.
        if (task == null || current == null || current.isError) {
            load()
        }
    }

    private val taskDir: String get() = getTaskDir(appContext, id)

    private fun archiveFile(): File = File(taskDir + id + ".zip")

    private fun load() {
        if (loading) return
        loading = true
        // LOADING is posted before the worker runs, so observers see it even when the folder
        // parses at once.
        liveData.postValue(Resource.loading(null))
        worker.execute {
            try {
                // A brief passed in wins, otherwise the stored row is mapped. With neither, the
                // load fails below for lack of a url, unless the folder already parses.
                val brief = taskBrief ?: PaintingTaskHelper.getResourceState(id)?.let { PaintingTaskHelper.toBrief(it) }
                taskBrief = brief
                // The animation is requested first so it downloads alongside the picture. Its
                // outcome never changes the picture's result.
                loadAnimation(brief)
                // A folder that already parses skips the download. null means nothing usable is
                // there yet.
                val parsed = PaintingTask.parse(id, id, taskDir)
                if (parsed != null) {
                    finishLoad(parsed)
                    return@execute
                }
                val url = brief?.url
                if (url.isNullOrEmpty()) {
                    fail("No resource url for task $id", null)
                    return@execute
                }
                File(taskDir).mkdirs()
                LogUtils.d(TAG, "download $id from $url")
                // onFailed posts ERROR. onCompleted only notifies PaintingTaskManager, so LOADING
                // stays until onDownloadComplete() finishes.
                DownloadManager2.startDownload(id, url, archiveFile().absolutePath, object : DownloadManager2.DownloadCallback {
                    override fun onFailed(taskId: String, error: Error, throwable: Throwable?) {
                        fail("Download failed: $error", throwable)
                    }

                    override fun onProgress(taskId: String, progress: Int) {
                        LogUtils.d(TAG, "download $taskId progress=$progress")
                    }

                    override fun onCompleted(taskId: String) {
                        mainHandler.post { PaintingTaskManager.downloadComplete(taskId) }
                    }
                })
            } catch (e: Exception) {
                // Covers errors from resolving the brief, parsing or starting the download.
                fail("Load failed: ${e.message}", e)
            }
        }
    }

    /**
     * Does nothing without an animUrl. An existing anim.gif is used at once. Otherwise anim.zip is
     * fetched under the download id "<id>/anim" and unpacked on the worker. The brief gets the gif
     * path only if unpacking worked and anim.gif appeared. The zip is deleted either way, and a
     * failed download is only logged.
     */
    private fun loadAnimation(brief: PaintingTaskBrief?) {
        val url = brief?.animUrl
        if (url.isNullOrEmpty()) return
        val gif = File(taskDir + "anim.gif")
        if (gif.exists()) {
            brief.localAnimGifPathPath = gif.absolutePath
            return
        }
        File(taskDir).mkdirs()
        val archive = File(taskDir + "anim.zip")
        DownloadManager2.startDownload("$id/anim", url, archive.absolutePath, object : DownloadManager2.DownloadCallback {
            override fun onFailed(taskId: String, error: Error, throwable: Throwable?) {
                LogUtils.e(TAG, "Animation download failed for task $id: $error", throwable)
            }

            override fun onProgress(taskId: String, progress: Int) {
            }

            override fun onCompleted(taskId: String) {
                worker.execute {
                    if (FileUtils.unzipFile(archive.absolutePath, taskDir) && gif.exists()) {
                        brief.localAnimGifPathPath = gif.absolutePath
                    }
                    archive.delete()
                }
            }
        })
    }

    /** The archive is in the task folder: unpack it and load the picture. */
    fun onDownloadComplete() {
        // An unpack failure, or a folder still without sections, ends in ERROR. The archive is
        // deleted only after a successful unpack.
        worker.execute {
            try {
                val archive = archiveFile()
                if (!FileUtils.unzipFile(archive.absolutePath, taskDir)) {
                    fail("Unpack failed for task $id", null)
                    return@execute
                }
                archive.delete()
                val parsed = PaintingTask.parse(id, id, taskDir)
                if (parsed == null) {
                    fail("No sections in the resource of task $id", null)
                    return@execute
                }
                finishLoad(parsed)
            } catch (e: Exception) {
                fail("Load failed: ${e.message}", e)
            }
        }
    }

    /**
     * A stored progress row overrides the parsed defaults. The brief then takes the resulting
     * status and is saved again. task is set before loading is cleared and SUCCESS is posted.
     */
    private fun finishLoad(parsed: PaintingTask) {
        parsed.brief = taskBrief
        DatabaseManager.database().executeStatusDao().findById(id)?.let { state ->
            applyState(parsed, state)
        }
        taskBrief?.let {
            it.executeStatus = parsed.executeStatus
            PaintingTaskHelper.save(it)
        }
        task = parsed
        loading = false
        liveData.postValue(Resource.success(parsed))
    }

    private fun applyState(task: PaintingTask, state: ExecuteState) {
        task.executedRegions.clear()
        // The regions are stored as comma-separated ids, and blanks or non-numbers are dropped.
        // Example: "3, 7,,x" gives 3 and 7. The clear above keeps parsed values from mixing in.
        state.executedRegions.split(",").mapNotNullTo(task.executedRegions) { it.trim().toIntOrNull() }
        // An unknown status name is derived from the regions: none filled gives None, any filled
        // gives Processing.
        task.executeStatus = try {
            ExecuteStatus.valueOf(state.status)
        } catch (e: IllegalArgumentException) {
            if (task.executedRegions.isEmpty()) ExecuteStatus.None else ExecuteStatus.Processing
        }
        // A negative stored time becomes 0.
        task.seconds = state.seconds.coerceAtLeast(0).toLong()
        task.lockColor = state.lockColor
    }

    /**
     * Only the loading flag and the LiveData change here, so a loaded task stays as it was.
     */
    private fun fail(message: String, t: Throwable?) {
        LogUtils.e(TAG, message, t)
        loading = false
        liveData.postValue(Resource.errorWithThrowable(message, null, t))
    }

    /**
     * Stores the progress (ExecuteState), the preview of the current state and, once every
     * section is filled, the finished picture; the stored brief gets the local files. The status
     * follows the fills (None, Processing, Done) unless isSaveWhenPainting keeps a Done task Done.
     */
    fun save(
        facility: TaskDrawingFacility?,
        releaseByComplete: Boolean,
        isSaveWhenPainting: Boolean,
        callback: ResourceCallback<Boolean>
    ) {
        val current = task
        // Without a loaded task, the error reaches the main thread at once and nothing is written.
        if (current == null) {
            mainHandler.post { callback.onError(IllegalStateException("Task $id is not loaded")) }
            return
        }
        worker.execute {
            try {
                // The order matters. A complete task is Done, and an incomplete one that was Done
                // stays Done only with isSaveWhenPainting. Otherwise any filled region gives
                // Processing. Example: a Done picture that is no longer complete, saved with
                // isSaveWhenPainting false, becomes Processing.
                val status = when {
                    current.isComplete() -> ExecuteStatus.Done
                    isSaveWhenPainting && current.executeStatus == ExecuteStatus.Done -> ExecuteStatus.Done
                    current.executedRegions.isNotEmpty() -> ExecuteStatus.Processing
                    else -> ExecuteStatus.None
                }
                current.executeStatus = status
                // The regions are joined with commas, the same form applyState() splits on the
                // next load.
                DatabaseManager.database().executeStatusDao().insert(
                    ExecuteState(
                        id = id,
                        executedRegions = current.executedRegions.joinToString(","),
                        status = status.name,
                        updatedTime = System.currentTimeMillis(),
                        sectionCount = current.sectionCount,
                        seconds = current.seconds.toInt(),
                        lockColor = current.lockColor
                    )
                )
                File(taskDir).mkdirs()
                // The preview is exported before the brief records its path and modification time
                // below.
                PaintingExporter.exportToPng(current)
                val brief = taskBrief
                // Only a Done task gets the finished image. Its bitmap is recycled once written.
                if (status == ExecuteStatus.Done) {
                    val finished = current.render(null, 1024)
                    writePng(finished, File(PaintingTask.getFinishedImagePath(appContext, id)))
                    finished.recycle()
                    brief?.localFinishFilePath = PaintingTask.getFinishedImagePath(appContext, id)
                }
                brief?.let {
                    val preview = File(current.pngPath(current.fileKey))
                    it.localPreviewFilePath = preview.absolutePath
                    it.localPreviewFileLastModified = preview.lastModified()
                    it.executeStatus = status
                    it.lastUpdateTime = System.currentTimeMillis()
                    PaintingTaskHelper.save(it)
                }
                mainHandler.post { callback.onResult(true) }
            } catch (e: Exception) {
                LogUtils.e(TAG, "save $id failed", e)
                mainHandler.post { callback.onError(e) }
            }
        }
    }

    /** Clears the progress and the painted files; the picture itself stays downloaded. */
    fun restart(from: String?, callback: ResourceCallback<Boolean>) {
        worker.execute {
            try {
                // The progress row is removed first, through deleteTaskRecord, which also removes
                // the cloud copy. Then the painted preview and finished image go. The downloaded
                // sections stay, so the next load parses the folder without downloading. from is
                // only logged.
                PaintingTaskHelper.deleteTaskRecord(id)
                clearPaintedFiles()
                task?.let {
                    it.executedRegions.clear()
                    it.executeStatus = ExecuteStatus.None
                    it.seconds = 0
                }
                taskBrief?.let {
                    it.executeStatus = ExecuteStatus.None
                    it.percentage = 0
                    it.localPreviewFilePath = null
                }
                LogUtils.d(TAG, "restart $id from=$from")
                mainHandler.post { callback.onResult(true) }
            } catch (e: Exception) {
                mainHandler.post { callback.onError(e) }
            }
        }
    }

    /** Removes the progress, and with deletePic the downloaded picture too. */
    fun delete(deletePic: Boolean, callback: ResourceCallback<Boolean>) {
        worker.execute {
            try {
                PaintingTaskHelper.deleteTaskRecord(id)
                // With deletePic, the task folder and stored row go and task is dropped, so a
                // later load downloads again from taskBrief's url. Without it, only the painted
                // files go and the stored status returns to None.
                if (deletePic) {
                    PaintingTaskHelper.deleteTaskResource(id)
                    task = null
                } else {
                    clearPaintedFiles()
                    PaintingTaskHelper.updateResourceStatus(id, com.game.paint.data.ResourceStatus.None)
                    task?.let {
                        it.executedRegions.clear()
                        it.executeStatus = ExecuteStatus.None
                    }
                }
                taskBrief?.executeStatus = ExecuteStatus.None
                mainHandler.post { callback.onResult(true) }
            } catch (e: Exception) {
                mainHandler.post { callback.onError(e) }
            }
        }
    }

    /** Drops the loaded picture; the next reactivate() loads it again. */
    fun release() {
        // The LiveData keeps its last value. reactivate() then sees a null task and loads again.
        task = null
    }

    private fun clearPaintedFiles() {
        // The same path PaintingTaskHelper.toBrief checks for the preview.
        File(taskDir + id + ".png").delete()
        File(PaintingTask.getFinishedImagePath(appContext, id)).delete()
    }

    private fun writePng(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        // PNG ignores the quality value. use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private const val TAG = "PaintingTaskResource"
        /**
         * One single-thread executor for all instances, so loads, saves, restarts and deletes of
         * every picture run one at a time in the order they were submitted.
         */
        private val worker = Executors.newSingleThreadExecutor()
    }
}
