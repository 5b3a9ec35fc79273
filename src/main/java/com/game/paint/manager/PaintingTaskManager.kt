/*
 * Caches and coordinates the painting data used by the screens. It keeps paged task lists by list
 * key, daily lists by module key, per-task painting resources by task id, and three brief loaders
 * that are only created when first used. The open and get methods return the LiveData of a cached
 * controller, or create and cache a new one first. Save, delete and restart share
 * processingTaskSet as a guard: each adds the task key before the resource's asynchronous work
 * starts, and its listener removes the key at the end, so other operations on that task are
 * refused meanwhile. When an operation finishes, its listener refreshes every list or loader that
 * holds the task, and may release the resource and drop it from the cache.
 */
package com.game.paint.manager

import android.app.Application
import android.util.LruCache

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.ResourceStatus
import com.game.paint.database.entity.ModuleThemeInfo
import com.game.paint.manager.resource.DailyTaskListController
import com.game.paint.manager.resource.DataTaskListController
import com.game.paint.manager.resource.PaintingTaskBriefLoader
import com.game.paint.manager.resource.PaintingTaskResource
import com.game.paint.manager.resource.ResourceCallback
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.TaskIdSet
import com.game.paint.utils.LogUtils
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.utils.TaskRetentionPolicy

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver

/*
* 数据管理类
* */

class PaintingTaskManager {

    /**
     * All state lives in the companion, so every caller shares one set of caches and one
     * processing set.
     */
    companion object {


        //任务列表缓存，key 为 taskListKey
        private val taskListCache = LruCache<String, DataTaskListController>(10)

        /**
         * Written only by setTaskListCount and read only by getTaskListCount. Entries are never
         * removed.
         */
        private val taskListCounts = LinkedHashMap<String, Int>()

        //模块缓存，key 为 模块id
        private val moduleResources = LinkedHashMap<String, DailyTaskListController>()

        //key 为 taskId
        private var paintingTaskCache = LruCache<String, PaintingTaskResource>(10)

        //正在处理的任务集
        private val processingTaskSet = TaskIdSet()

        /**
         * These are lazy so each loader is built on first access. The refresh paths check
         * isInitialized so that refreshing never creates a loader nobody has asked for.
         */
        private val localTaskLazy = lazy { newLocalTaskHolder() }
        private val doneTaskLazy = lazy { newDoneTaskHolder() }
        private val remoteTaskLazy = lazy { newRemoteTaskHolder() }

        /**
         * Reading any of these getters forces the matching loader to be created.
         */
        val doneTaskHolder: PaintingTaskBriefLoader
            get() = doneTaskLazy.value

        val localTaskHolder: PaintingTaskBriefLoader
            get() = localTaskLazy.value

        val remoteTaskHolder: PaintingTaskBriefLoader
            get() = remoteTaskLazy.value

        /**
         * Each holder is built with a distinct constructor argument: 0 for local, 1 for done, 2
         * for remote.
         */
        private fun newLocalTaskHolder(): PaintingTaskBriefLoader {
            return PaintingTaskBriefLoader(0)
        }

        private fun newDoneTaskHolder(): PaintingTaskBriefLoader {
            return PaintingTaskBriefLoader(1)
        }

        private fun newRemoteTaskHolder(): PaintingTaskBriefLoader {
            return PaintingTaskBriefLoader(2)
        }

        /**
         * The flags, from and pageSize take effect only when the controller is created. A later
         * call with the same key gets the existing controller unchanged, even if its other
         * arguments differ.
         */
        fun openTaskList(
            taskListKey: String,
            isLike: Boolean,
            isFree: Boolean,
            isStore: Boolean = false,
            from: String = "",
            pageSize:Int = 50
        ): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>{

            val cached = taskListCache.get(taskListKey)

            if (cached!=null){
                return cached.stateLiveData
            }


            val newTaskController = DataTaskListController(taskListKey,isLike,isFree,isStore,from,pageSize)

            // This put may evict the least recently used controller once there are more than 10.
            taskListCache.put(taskListKey,newTaskController)

            return newTaskController.stateLiveData
        }

        /**
         * Keys that were never set give 0.
         */
        fun getTaskListCount(taskListKey: String): Int {
            return taskListCounts.getOrElse(taskListKey) { 0 }
        }

        fun touch() {}

        /**
         * Searches in a fixed order and returns the first brief whose id matches: the painting
         * resource cache, then every module list, then the local loader (only if it already
         * exists), then every cached task list. It returns null if nothing matches. It only reads
         * the LiveData values held now and never triggers a load.
         */
        fun findPaintingTaskBrief(id: String): PaintingTaskBrief? {

            //1.paintingTaskCache
            var taskBrief = paintingTaskCache[id]?.taskBrief

            if (taskBrief != null) {
                return taskBrief
            }

            for (entry in moduleResources) {

                val moduleLiveData = entry.value.stateLiveData
                // A LiveData that has not been given a value yet returns null here, so that module
                // is skipped.
                val resourceMayBe = moduleLiveData.value
                if (resourceMayBe != null) {


                    val nullableResourceData = resourceMayBe.data

                    if (nullableResourceData != null) {

                        for (paintingTaskBrief in (nullableResourceData)) {
                            if (paintingTaskBrief!!.id == id) {
                                return paintingTaskBrief
                            }
                        }
                    }

                }
            }

            //2.localTaskHolder
            if (localTaskLazy.isInitialized()) {
                // Reading localTaskHolder is safe here because the isInitialized check above
                // ensures no new loader is created.
                val nullableLocalTaskListResource = localTaskHolder.resultLiveData.value

                if (nullableLocalTaskListResource != null) {
                    val nullableTaskBriefList = nullableLocalTaskListResource.data?.fullList
                    if (nullableTaskBriefList != null) {
                        for (paintingTaskBrief in nullableTaskBriefList) {
                            if (paintingTaskBrief.id == id) {
                                return paintingTaskBrief
                            }
                        }
                    }
                }
            }

            //3. taskListCache

            val snapshot = taskListCache.snapshot()
            // snapshot() returns a copy, ordered from least to most recently used. Iterating the
            // copy does not change the LRU order, and it does not clash with puts or removes made
            // during the loop.
            for (entrySet in snapshot.entries) {

                val nullableResource = entrySet.value.stateLiveData.value

                if (nullableResource != null) {
                    val nullablePaintingTaskBriefList = nullableResource.data
                    if (nullablePaintingTaskBriefList != null) {
                        for (paintingTaskBrief in nullablePaintingTaskBriefList) {
                            if (paintingTaskBrief.id == id) {
                                return paintingTaskBrief
                            }
                        }
                    }
                }
            }

            return null
        }

        /*
        * 获取指定的 模块Id 的 LiveData
        * */
        fun getModuleLiveData(
            moduleKey: String,
            orientation: Int,
        ): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> {

            // Module controllers are never evicted, so this map grows by one entry for each new
            // moduleKey. The orientation is used only when the controller is first created.
            val dailyModuleTaskList = moduleResources[moduleKey]

            if (dailyModuleTaskList != null) {
                return dailyModuleTaskList.stateLiveData
            }

            val newModuleTaskList = DailyTaskListController(moduleKey, orientation)

            moduleResources[moduleKey] = newModuleTaskList

            return newModuleTaskList.stateLiveData

        }

        /*
        * 创建绘画资源
        * */

        fun createPaintingTaskResource(
            appContext: Application,
            id: String,
            localPaintingTaskBrief: PaintingTaskBrief?,
            from: String? = null,
        ): PaintingTaskResource {

            // from is accepted but not passed on. The resource gets the application context of the
            // given Application.
            return PaintingTaskResource(appContext.applicationContext, id, localPaintingTaskBrief)

        }


        /*
        * 获取绘画任务，缓存中没有则新建绘画资源
        * */

        fun getPaintingTask(
            appContext: Application,
            id: String,
            from: String? = null,
        ): MutableLiveData<Resource<PaintingTask>> {


            // resolveTaskId returns the id unchanged. Because of this, the cache key equals the
            // raw id that saveTask, deleteTask and the listeners use. Those lookups agree only
            // while the two stay the same.
            val cacheKey = resolveTaskId(id, from)
            val paintingTaskResource = paintingTaskCache[cacheKey]

            LogUtils.d("tag_data", "getPaintingTask, cacheTaskResource: $paintingTaskResource  | $from")


            if (paintingTaskResource != null) {

                // A cached resource is reactivated before its LiveData is handed out again.
                paintingTaskResource.reactivate()

                return paintingTaskResource.taskLiveData()

            }

            // The new resource is seeded with any brief already held in memory. The value is null
            // if no list contains the id.
            val localPaintingTaskBrief = findPaintingTaskBrief(id)

            val paintingTaskNewResource =
                createPaintingTaskResource(appContext, id, localPaintingTaskBrief, from)

            paintingTaskCache.put(cacheKey, paintingTaskNewResource)

            return paintingTaskNewResource.taskLiveData()
        }


        /**
         * Refreshes every module controller ever opened, with refresh(true).
         */
        fun refreshAllModules() {

            for (entry in moduleResources) {
                entry.value.refresh(true)
            }

        }

        /**
         * Works on a snapshot, so only the up to 10 list controllers cached right now are
         * refreshed.
         */
        fun refreshAllTaskLists() {

            val snapshot = taskListCache.snapshot()

            for (entry in snapshot.entries) {
                entry.value.refresh(true)
            }

        }

        /**
         * Refreshes only the cached lists that contain the task, plus the local and done loaders
         * if they exist and hold it. The remote loader is not refreshed here.
         */
        fun refreshTask(taskId: String, force: Boolean = true) {


            val snapshot = taskListCache.snapshot()

            for (entry in snapshot.entries) {

                val holder = entry.value

                if (holder.containsTask(taskId)) {
                    holder.refresh(force)
                }
            }

            if (localTaskLazy.isInitialized()) {

                if (localTaskHolder.containsTask(taskId)) {
                    localTaskHolder.loadBriefs()
                }
            }

            if (doneTaskLazy.isInitialized()) {
                if (doneTaskHolder.containsTask(taskId)) {
                    doneTaskHolder.loadBriefs()
                }
            }

        }

        /**
         * Does nothing if the module was never opened.
         */
        fun refreshModule(moduleKey: String) {

            moduleResources[moduleKey]?.refresh(true)

        }

        /**
         * Only loaders that were already created reload. None is built here.
         */
        fun refreshAllHolders() {
            if (localTaskLazy.isInitialized()) {
                localTaskHolder.loadBriefs()
            }

            if (doneTaskLazy.isInitialized()) {
                doneTaskHolder.loadBriefs()
            }

            if (remoteTaskLazy.isInitialized()) {
                remoteTaskHolder.loadBriefs()
            }
        }

        /**
         * Does nothing if the list is not in the LRU cache, for example after it was evicted.
         */
        fun refreshTaskList(taskListKey: String) {

            taskListCache[taskListKey]?.refresh(true)

        }

        /**
         * Same as refreshTaskList, except the caller chooses the flag passed to refresh.
         */
        fun updateTaskList(taskListKey: String, needCheckTaskComplete: Boolean) {

            taskListCache[taskListKey]?.refresh(needCheckTaskComplete)

        }

        /**
         * Returns taskId as is, and from is ignored.
         */
        fun resolveTaskId(taskId: String, from: String? = null): String {
            return taskId
        }

        /**
         * restart painting task
         * */
        //恢复 绘画任务
        fun restartTask(
            taskId: String,
            isLike: Boolean = false,
            from: String? = null,
            restartCallback: ResultCallback? = null,
        ): Boolean {
            // Returns false without doing anything if the task is being processed or has no cached
            // resource. true means only that the restart has started. The outcome comes through
            // restartCallback.
            LogUtils.d("tag_data", "restartTask: $taskId")

            val cacheKey = resolveTaskId(taskId, from)

            if (processingTaskSet.contains(cacheKey)) {
                LogUtils.e("tag_data", "restartTask: cancel, the task is in processing")
                //任务正在处理中，返回false
                return false
            }

            // The processing check runs before this lookup, so a missing resource never leaves a
            // key in processingTaskSet.
            val paintingTaskResource = paintingTaskCache[cacheKey] ?: return false


            //加个【正在处理集】
            processingTaskSet.add(cacheKey)


            // RestartTaskListener removes cacheKey on both success and error, which clears the
            // guard added above.
            paintingTaskResource.restart(from, RestartTaskListener(restartCallback,taskId,isLike,paintingTaskResource, cacheKey))

            return true
        }

        /**
         * The resource is dropped from the cache without release() being called on it.
         */
        fun removeCachedResource(taskId: String, from: String?, ) {

            paintingTaskCache.remove(resolveTaskId(taskId, from))

        }


        //保存绘画任务
        fun saveTask(
            task: PaintingTask,
            facility: TaskDrawingFacility?,
            releaseByComplete: Boolean = false,
            resultCallback: ResultCallback? = null,
            forceSave: Boolean = false,
            isSaveWhenPainting: Boolean,
        ): Boolean {

            LogUtils.d(
                "tag_save_task",
                "saveTask task.id=" + task.id + ", releaseByComplete=" + releaseByComplete + ", forceSave=" + forceSave + ", saveWhenPainting=" + isSaveWhenPainting
            )

            // With forceSave, a save proceeds even while another operation holds the key.
            // Whichever listener finishes first removes the key for both.
            if (!forceSave && processingTaskSet.contains(task.id)) {
                //任务正在处理中
                LogUtils.w("tag_save_task", "processingTaskSet contains task ")
                return false
            }


            //通过 对应当前的绘画Id ，找到对应的 绘画资源。
            val cacheTaskResource = paintingTaskCache[task.id]


            // With no cached resource, the callback gets false right away on the calling thread,
            // and no processing key is added.
            if (null == cacheTaskResource) {
                LogUtils.w("tag_save_task", "cacheTaskResource == null")

                resultCallback?.onComplete(false)

                return false
            }

            //记录正在处理的绘画任务
            LogUtils.d("tag_save_task", "processingTaskSet add task " + task.id)

            // Added before save starts, so a delete or restart of this task is refused until
            // SaveTaskListener removes the key.
            processingTaskSet.add(task.id)

            cacheTaskResource.save(facility,
                releaseByComplete,
                isSaveWhenPainting,
                SaveTaskListener(task,releaseByComplete,cacheTaskResource,facility,resultCallback)
            )

            return true
        }


        fun setTaskListCount(taskListKey: String, count: Int) {

            taskListCounts.put(taskListKey, count)

        }

        fun deleteAllTasks() {
            // Iterates a snapshot so that deleteTask can remove cache entries safely. Only tasks
            // that have a cached resource are deleted. Each one is released and evicted because
            // deleteFacilityTask is true.
            paintingTaskCache.snapshot().forEach { taskId, _ -> deleteTask(taskId, true, true, null) }
        }

        /**
         * 删除指定Id绘画任务和与之绑定数据。
         * */
        fun deleteTask(taskId: String,deleteFacilityTask: Boolean = false,  deletePic: Boolean = true, resultCallback: ResultCallback? = null, ): Boolean {

            LogUtils.d("tag_data", "deleteTask=" + taskId + "  " + "deleteResource=" + deletePic)

            // A task in processing is refused before anything is added, so the running operation
            // keeps its key.
            if (processingTaskSet.contains(taskId)) {

                LogUtils.e("tag_data", "deleteTask: cancel, the task is in processing")
                //如果任务正在处理中，则返回false

                return false
            }

            //通过 对应当前的绘画Id ，找到对应的 绘画资源。
            val cacheTaskResource = paintingTaskCache[taskId]


            //加入【正在处理】集。
            processingTaskSet.add(taskId)



            // Without a cached resource, the record is deleted on an IO thread and the result is
            // delivered on the main thread. The processing key stays set until onSuccess or
            // onError removes it.
            if (null == cacheTaskResource) {
                //缓存中没有绘画资源时，在后台线程直接删除数据
                Single.create { emitter: SingleEmitter<Boolean> ->

                    PaintingTaskHelper.deleteTaskRecord(taskId)

                    if (deletePic) {
                        PaintingTaskHelper.deleteTaskResource(taskId)
                    } else {
                        // When pictures are kept, their resource status is reset to None instead
                        // of the files being deleted.
                        PaintingTaskHelper.updateResourceStatus(taskId, ResourceStatus.None)
                    }

                    // The record and resource are removed, so the callback gets true. The return
                    // value below stays false: the result is only known asynchronously.
                    emitter.onSuccess(true)

                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Boolean> {

                        // The Disposable is not kept, so this deletion cannot be cancelled once
                        // subscribed.
                        override fun onSubscribe(d: Disposable) {

                        }


                        // Runs on the main thread. The key is removed before the callback, so the
                        // callback may start another operation on this task. Then the lists that
                        // held the task are refreshed with refresh(false).
                        override fun onSuccess(result: Boolean) {

                            processingTaskSet.remove(taskId)

                            resultCallback?.onComplete(result)

                            refreshTask(taskId, false)

                        }

                        // On failure the lists are not refreshed. Only the guard is cleared and
                        // the callback gets false.
                        override fun onError(e: Throwable) {

                            LogUtils.e("tag_data", "deleteTask " + e.message)
                            processingTaskSet.remove(taskId)

                            resultCallback?.onComplete(false)

                        }

                    })
                //这个方法一定是异步，所以这里不知道结果
                return false
            }


            //在绘画资源中删除对应的数据，结果通过回调返回
            cacheTaskResource.delete(deletePic,DeleteTaskListener(resultCallback,taskId,deleteFacilityTask,cacheTaskResource))

            // true means the cached resource accepted the delete. DeleteTaskListener reports the
            // outcome later.
            return true

        }

        /**
         * Does nothing if the task has no cached resource.
         */
        fun downloadComplete(taskId: String, ) {
            LogUtils.d("tag_data", "downloadComplete, taskId: $taskId")


            //通过 对应当前的绘画Id ，找到对应的 绘画资源。
            val cacheTaskResource = paintingTaskCache[resolveTaskId(taskId, null)]

            if (null == cacheTaskResource) {

                return
            }

            cacheTaskResource.onDownloadComplete()
        }


        /**
         * Counts how many of the module's task ids appear among the tasks whose status is Done.
         * For example, module ids [a, b, c] and done ids [b, c, d] give 2. Because every pair is
         * compared, a duplicated module id such as [b, b] with done [b] gives 2. It returns 0 when
         * there is no theme info, the module has no task ids, or no task is Done.
         */
        fun countDoneTasks(moduleId: String): Int {


            val dayInfo: ModuleThemeInfo? =
                PaintingTaskHelper.getModuleThemeInfo(moduleId)


            if (dayInfo != null) {
                val list = dayInfo.taskIds

                if (list!=null&& list.isNotEmpty()){


                    val dbTaskIdFromStatusList = PaintingTaskHelper.getExecuteStates(ExecuteStatus.Done).map {
                        it.id
                    }

                    if (dbTaskIdFromStatusList.isNotEmpty()){


                        var doneTaskCount : Int = 0

                        list.forEach {

                            val taskId = it

                            dbTaskIdFromStatusList.forEach {

                                if(it==taskId){

                                    doneTaskCount++
                                }
                            }

                        }

                        return doneTaskCount
                    }

                }

            }

            return 0

        }

        /**
         * Reading any of these properties creates the matching loader if it does not exist yet.
         */
        val doneTaskListLiveData: MutableLiveData<Resource<PaintingTaskBriefList>>
            get() = doneTaskHolder.resultLiveData

        val localTaskListLiveData: MutableLiveData<Resource<PaintingTaskBriefList>>
            get() = localTaskHolder.resultLiveData

        val remoteTaskListLiveData: MutableLiveData<Resource<PaintingTaskBriefList>>
            get() = remoteTaskHolder.resultLiveData

    }



    /**
     * Completes a save. On success it reloads the done loader if it exists and the task is Done or
     * already listed there. With releaseByComplete it releases the resource and the facility, and
     * evicts the resource unless TaskRetentionPolicy keeps it. Last it clears the processing key.
     */
    private class SaveTaskListener(
        private val task: PaintingTask,
        private val releaseByComplete: Boolean,
        private val resource : PaintingTaskResource,
        private val facility: TaskDrawingFacility?,
        private val callback : PaintingTaskManager.ResultCallback?
    ):ResourceCallback<Boolean>{

        override fun onResult(result: Boolean) {

            LogUtils.d("tag_save_task",
                "onResult task.id=" + task.id + ", result=" + result + ", task.executeStatus=" + task.executeStatus
            )
            // The done loader is reloaded only if it was already created. A task that just became
            // Done is picked up the next time the loader is built.
            if (doneTaskLazy.isInitialized() && (task.executeStatus === ExecuteStatus.Done || doneTaskHolder.containsTask(
                    task.id
                ))
            ) {
                LogUtils.d(
                    "tag_save_task",
                    "onResult localDoneTaskListResource.loadBriefs()"
                )
                doneTaskHolder.loadBriefs()

            }

            if (releaseByComplete) {
                resource.release()
                // A retained resource stays in the cache after release, so getPaintingTask returns
                // it and calls reactivate() on it.
                if (!TaskRetentionPolicy.shouldRetain(task.id)) {
                    LogUtils.d(
                        "tag_save_task",
                        "onResult paintingTaskMap.remove(" + task.id + ")"
                    )
                    paintingTaskCache.remove(task.id)
                }
                facility?.release()

            }
            // The callback runs before the key is removed. A callback that starts another save,
            // delete or restart of this task at once is therefore refused. The error path below
            // removes the key first.
            callback?.onComplete(result)
            processingTaskSet.remove(task.id)

            LogUtils.d(
                "tag_save_task",
                "onResult  processingTaskSet.removeProcessTask(" + task.id + ")"
            )

        }

        override fun onError(e: Throwable) {
            LogUtils.e("tag_save_task", "onFail")
            LogUtils.printStackTrace(e)
            callback?.onComplete(false)
            processingTaskSet.remove(task.id)
            if (releaseByComplete) {
                resource.release()
                if (!TaskRetentionPolicy.shouldRetain(task.id)) {
                    paintingTaskCache.remove(task.id)
                }
                facility?.release()
            }
        }
    }

    /**
     * Completes a delete started on a cached resource. On success it notifies the caller,
     * refreshes each list and loader that still holds the task, optionally releases and evicts the
     * resource, and clears the processing key last.
     */
    private class DeleteTaskListener (
        private val callback: PaintingTaskManager.ResultCallback?,
        private val taskId : String,
        private val deleteFacilityTask : Boolean,
        private val resource : PaintingTaskResource
    ) :ResourceCallback<Boolean>{

        override fun onResult(result: Boolean) {
            finishDelete(result)
        }

        fun finishDelete(result: Boolean) {
            callback?.onComplete(result)

            val cacheListSnap = taskListCache.snapshot()

            for (entry in cacheListSnap.entries) {

                val tlm = entry.value

                if (tlm.containsTask(taskId)) {

                    tlm.refresh(false)

                }
            }

            if(localTaskLazy.isInitialized()){
                if(localTaskHolder.containsTask(taskId)){
                    localTaskHolder.loadBriefs()
                }
            }

            if (doneTaskLazy.isInitialized()) {
                if (doneTaskHolder.containsTask(taskId)) {
                    doneTaskHolder.loadBriefs()
                }
            }

            // Without deleteFacilityTask, the resource stays cached after a delete and is still
            // returned by getPaintingTask.
            if (deleteFacilityTask) {
                resource.release()
                paintingTaskCache.remove(taskId)
            }

            processingTaskSet.remove(taskId)
        }



        /**
         * On error the lists are not refreshed. The key is cleared before the optional release and
         * eviction.
         */
        override fun onError(e: Throwable) {


            callback?.onComplete(false)

            processingTaskSet.remove(taskId)

            if (deleteFacilityTask) {
                resource.release()
                paintingTaskCache.remove(taskId)
            }
        }
    }

    /**
     * Completes a restart. It refreshes the lists and loaders holding the task, then drops the
     * resource when needed so the next getPaintingTask builds a new one.
     */
    private class RestartTaskListener (
        private val callback : PaintingTaskManager.ResultCallback?,
        private val taskId : String,
        private val isLike : Boolean,
        private val resource : PaintingTaskResource,
        private val cacheKey : String
    ) :ResourceCallback<Boolean>{

        override fun onResult(result: Boolean) {

            finishRestart(result)
        }

        override fun onError(e: Throwable) {

            callback?.onComplete(false)

            processingTaskSet.remove(cacheKey)

            // On error the resource is dropped only when isLike is set. Otherwise the existing
            // resource stays cached.
            if (isLike) {
                resource.release()
                paintingTaskCache.remove(cacheKey)
            }
        }

        fun finishRestart(result: Boolean) {

            callback?.onComplete(result)


            val cacheListSnap = taskListCache.snapshot()

            for (entry in cacheListSnap.entries) {

                val tlm = entry.value

                if (tlm.containsTask(taskId)) {

                    tlm.refresh(false)
                }
            }

            if(localTaskLazy.isInitialized()){
                if(localTaskHolder.containsTask(taskId)){
                    localTaskHolder.loadBriefs()
                }
            }

            if (doneTaskLazy.isInitialized()) {
                if (doneTaskHolder.containsTask(taskId)) {
                    doneTaskHolder.loadBriefs()
                }
            }

            // A successful restart always drops the resource. A failed one drops it only when
            // isLike is set. For example, result=false with isLike=false keeps the cached
            // resource.
            if (result || isLike) {


                resource.release()
                paintingTaskCache.remove(cacheKey)
            }

            // The key is removed after the callback and the refreshes, so a restart requested from
            // inside the callback is refused.
            processingTaskSet.remove(cacheKey)
        }

    }

    //处理结果回调
    interface ResultCallback {
        /**
         * Receives true or false for save, delete and restart. It is called on the thread where
         * the resource or the Rx chain delivers the result.
         */
        fun onComplete(result: Boolean)
    }
}
