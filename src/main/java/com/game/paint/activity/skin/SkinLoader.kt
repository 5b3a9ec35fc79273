/*
 * Downloads a skin archive, unpacks it into a per-skin folder and publishes each stage on one
 * state flow. download returns Success early for an installed skin; otherwise DownloadManager2
 * callbacks report progress and hand completion to extract. extract runs on the IO scope, empties
 * the target folder, unzips and deletes the zip after either outcome. All skins share one state,
 * so observers see whichever update came last.
 */
package com.game.paint.activity.skin

import android.content.Context
import com.game.paint.utils.FileUtils
import com.game.paint.utils.LogUtils
import download.DownloadManager2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object SkinLoader {
    private const val TAG = "SkinLoader"

    /**
     * A download normally moves from Idle through Downloading and Extracting, then ends in Success
     * or Failed, while an installed skin goes straight to Success.
     */
    sealed class DownloadState {
        object Idle : DownloadState()
        data class Downloading(val progress: Int) : DownloadState()
        object Extracting : DownloadState()
        data class Success(val skinId: String, val skinPath: String) : DownloadState()
        data class Failed(val error: String) : DownloadState()
    }

    private val _state = MutableStateFlow<DownloadState>(DownloadState.Idle)
    val state: StateFlow<DownloadState> = _state

    /**
     * SupervisorJob keeps one failed extraction from cancelling the scope for later ones, and the
     * IO dispatcher runs the file work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun getSkinsDir(context: Context): File {
        // 优先使用外部文件目录，不可用时退回内部文件目录
        val baseDir = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(baseDir, "Skins")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * A skin counts as present when config.json sits in its folder or in any immediate subfolder;
     * a null listFiles result is not equal to true, so the check gives false.
     */
    fun isSkinDownloaded(context: Context, skinId: String): Boolean {
        val dir = File(getSkinsDir(context), skinId)
        return dir.exists() && dir.isDirectory && (File(dir, "config.json").exists() ||
                // config.json 也可能位于下一级子目录中
                dir.listFiles()?.any {
                    it.isDirectory && File(it, "config.json").exists()
                } == true)
    }

    fun download(context: Context, skinId: String, url: String) {
        val appContext = context.applicationContext
        val skinsDir = getSkinsDir(appContext)
        val targetDir = File(skinsDir, skinId)
        // For skinId "s1" the archive is Skins/skin_s1.zip, beside Skins/s1 rather than inside it,
        // so clearing the target folder during extraction leaves the archive in place.
        val zipFile = File(skinsDir, "skin_${skinId}.zip")

        if (isSkinDownloaded(appContext, skinId)) {
            LogUtils.d(TAG, "Skin already downloaded: $skinId")
            // The reported path is the skin folder itself, even when config.json is one level
            // deeper.
            _state.value = DownloadState.Success(skinId, targetDir.absolutePath)
            return
        }

        _state.value = DownloadState.Downloading(0)

        DownloadManager2.startDownload(
            taskId = skinId,
            downloadUrl = url,
            saveFile = zipFile.absolutePath,
            listener = object : DownloadManager2.DownloadCallback {
                override fun onProgress(taskId: String, progress: Int) {
                    _state.value = DownloadState.Downloading(progress)
                }

                override fun onCompleted(taskId: String) {
                    extract(skinId, zipFile, targetDir)
                }

                override fun onFailed(taskId: String, error: com.tonyodev.fetch2.Error, throwable: Throwable?) {
                    _state.value = DownloadState.Failed("Download failed: ${error.name}")
                    // The partial archive is removed, and the target folder is left as it was.
                    if (zipFile.exists()) zipFile.delete()
                }
            }
        )
    }

    private fun extract(skinId: String, zipFile: File, targetDir: File) {
        scope.launch {
            _state.value = DownloadState.Extracting
            // 如果存在旧的，清空
            if (targetDir.exists()) {
                FileUtils.deleteDir(targetDir)
            }
            targetDir.mkdirs()
            
            val result = FileUtils.unzipFile(zipFile.absolutePath, targetDir.absolutePath + File.separator)
            if (result) {
                _state.value = DownloadState.Success(skinId, targetDir.absolutePath)
            } else {
                _state.value = DownloadState.Failed("Extraction failed")
                // Deleting the half-filled folder stops isSkinDownloaded from reporting a partly
                // extracted skin as present.
                FileUtils.deleteDir(targetDir)
            }
            
            // 删除 zip 文件
            if (zipFile.exists()) {
                zipFile.delete()
            }
        }
    }
}
