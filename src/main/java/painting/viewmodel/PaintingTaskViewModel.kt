/*
 * Backs a painting screen for one task id: it exposes that task as lazily created LiveData and
 * forwards delete, restart and save to PaintingTaskManager. Each of those three wraps the caller's
 * callback, so the saved "my work" data is refreshed first and the caller then gets the same
 * success flag. Paint-bucket settings live in one preference string holding a JSON list, which
 * getBucketInfo reads and saveBucketInfo rewrites as a whole.
 */
package painting.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.BuildConfig
import com.game.paint.config.AppConfigHolder
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.resource.Resource
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.TaskDrawingFacility
import download.DownloadManager2
import crash.CrashReporter

open class PaintingTaskViewModel(appContext : Application, private val id : String) : AndroidViewModel(appContext) {
    private val application :Application = appContext
    /**
     * Created on first access through taskLiveData or getTasks, after construction, so the
     * companion factory can read application and id.
     */
    private val tasks :Lazy<MutableLiveData<Resource<PaintingTask>>> =
        lazy { createTaskLiveData(this) }

    val taskId get() : String = id
    val taskLiveData : LiveData<Resource<PaintingTask>> get() = getTasks()

    /**
     * taskId here can differ from the view model's own id, and the refresh runs even when success
     * is false.
     */
    fun deletePaintingTask(taskId :String, deleteFacilityTask :Boolean = false, deletePic :Boolean = true, callback :PaintingTaskManager.ResultCallback? = null) {
        PaintingTaskManager.deleteTask(taskId, deleteFacilityTask, deletePic, object : PaintingTaskManager.ResultCallback {
            override fun onComplete (success : Boolean) {
                refreshMyWork()
                callback?.onComplete(success)
            }
        })
    }

    fun restartPaintingTask(taskId :String, isLike :Boolean = false, from :String? = null,
                            callback :PaintingTaskManager.ResultCallback? = null) {
        PaintingTaskManager.restartTask(taskId, isLike, from, object : PaintingTaskManager.ResultCallback {
            override fun onComplete (success : Boolean) {
                refreshMyWork()
                callback?.onComplete(success)
            }
        })
    }

    fun savePaintingTask(paintingTask :PaintingTask, facility : TaskDrawingFacility?, releaseByComplete :Boolean = false,
                         callback :PaintingTaskManager.ResultCallback? = null, forceSave :Boolean = false,
                         isSaveWhenPainting :Boolean = false) {
        PaintingTaskManager.saveTask(paintingTask, facility, releaseByComplete, object : PaintingTaskManager.ResultCallback {
            override fun onComplete (success : Boolean) {
                refreshMyWork()
                callback?.onComplete(success)
            }
        }, forceSave, isSaveWhenPainting)
    }

    fun refreshMyWork() {
        SaveGameDataManager.save(application, "app_type_my_work")
    }

    /**
     * A true soundEnabled build flag skips the config lookup; otherwise the stored config decides.
     */
    fun isFeatureEnabled (context :Context) : Boolean = if (BuildConfig.soundEnabled) true else AppConfigHolder.getConfig(context).isEnabled

    /**
     * Falls back to a new PaintBuckInfo for the task when the preference is missing or empty, when
     * no entry's first component equals taskId, or when parsing throws; the fallback is not
     * stored.
     */
    fun getBucketInfo (taskId :String) : PaintBuckInfo {
        return try {
            var buckInfo : String? = PalGamesPrefs.getString(application, "PalGames_prefPaintBucketList")
            buckInfo = if (buckInfo.isNullOrEmpty()) "" else buckInfo
            if (buckInfo.isNotEmpty()) {
                val jsonList : MutableList<PaintBuckInfo> = LoganSquare.parseList(buckInfo, PaintBuckInfo::class.java)
                val index = jsonList.indexOfFirst { (id) -> id == taskId }

                (if (index == -1) PaintBuckInfo(taskId) else jsonList[index])
            }
            else PaintBuckInfo(taskId)
        }
        catch (e : Exception) {
            e.printStackTrace()
            CrashReporter.report(e)
            PaintBuckInfo(taskId)
        }
    }

    /**
     * Reads the whole list; with remove it drops every entry whose id matches, otherwise it
     * replaces the first match or appends, and then it serializes the full list back. For example,
     * stored [A, B] with a new B gives [A, B'], and with a new C gives [A, B, C].
     */
    fun saveBucketInfo (buckInfo : PaintBuckInfo, remove : Boolean = false) {
        try {
            var prBuckInfo : String? = PalGamesPrefs.getString(application, "PalGames_prefPaintBucketList")
            prBuckInfo = if (prBuckInfo.isNullOrEmpty()) "" else prBuckInfo
            if (prBuckInfo.isNotEmpty()) {
                val jsonList : MutableList<PaintBuckInfo> = LoganSquare.parseList(prBuckInfo, PaintBuckInfo::class.java)
                if (remove) {
                    jsonList.removeIf { item -> item.id == buckInfo.id }
                }
                else {
                    val index = jsonList.indexOfFirst { (id) -> id == buckInfo.id }

                    if (index == -1) jsonList.add(buckInfo)
                    else jsonList[index] = buckInfo
                }

                prBuckInfo = LoganSquare.serialize(jsonList)
                PalGamesPrefs.putString(application, "PalGames_prefPaintBucketList", prBuckInfo)
            }
            else if (!remove) {
                prBuckInfo = LoganSquare.serialize(arrayListOf(buckInfo))
                PalGamesPrefs.putString(application, "PalGames_prefPaintBucketList", prBuckInfo)
            }
        }
        catch (e : Exception) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
    }

    fun clearTask () {
        // Cancels by the view model's own id, not by any taskId argument passed to the other
        // methods.
        DownloadManager2.cancelDownload(id)
    }

    /**
     * open so a subclass can supply different LiveData; taskLiveData reads through this method.
     */
    open fun getTasks() : MutableLiveData<Resource<PaintingTask>> = tasks.value

    companion object {
        private fun createTaskLiveData (vm : PaintingTaskViewModel) : MutableLiveData<Resource<PaintingTask>> =
            PaintingTaskManager.getPaintingTask(vm.application, vm.id)
    }
}
