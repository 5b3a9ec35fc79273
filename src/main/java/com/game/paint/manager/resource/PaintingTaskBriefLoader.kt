/*
 * Loads painting task briefs off the main thread and publishes them through resultLiveData as a
 * Resource that moves from loading to success or error. The mode fixed at construction chooses
 * both the execute-state query and the builder: modes 0 and 1 use filteredBriefs, and other modes
 * use takenBriefs. Both builders start from distinctExecuteStates and join those states to
 * PaintingTaskHelper's brief list by id. They write progress into the briefs in place and set
 * displayList on the list they return. Construction starts a load at once, and containsTask reads
 * whatever list was last published.
 */
package com.game.paint.manager.resource

import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.database.DatabaseManager
import com.game.paint.database.entity.ExecuteState
import com.game.paint.manager.PaintingTaskHelper
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleObserver

class PaintingTaskBriefLoader(private val mode: Int) {
    /**
     * Holds the latest load result. It is null only before the first loadBriefs call in init, and
     * every write uses setValue, so updates happen on the main thread.
     */
    val resultLiveData: MutableLiveData<Resource<PaintingTaskBriefList>> = MutableLiveData()
    /**
     * Subscription of the running load, kept so that a new load can dispose it before starting.
     */
    private var disposable: Disposable? = null

    /**
     * Because init starts a load and loadBriefs calls setValue directly, the loader must be
     * constructed on the main thread.
     */
    init {
        loadBriefs()
    }

    /**
     * 检查指定的任务ID是否存在于当前展示列表中
     */
    fun containsTask(id: String): Boolean {
        if (id.isEmpty()) return false
        // Returns false while nothing has been published or while the last Resource has no data,
        // as during loading (loading(null)) or after an error.
        val resource = this.resultLiveData.value ?: return false
        val paintingList = resource.data?: return false
        // Searches fullList rather than displayList, so a task that is loaded but filtered out of
        // the current view still counts as contained.
        for (paintingTaskBrief in paintingList.fullList) {
            if (paintingTaskBrief.id == id) return true
        }
        return false
    }

    /**
     * Execute states for this mode with duplicate ids removed. The first state seen for an id
     * wins, and the original order is kept.
     */
    val distinctExecuteStates: List<ExecuteState>
        get() {
            // Modes 0 and 1 query with "" and all other modes with "todayDone", the same split
            // that loadBriefs uses to pick a builder.
            val todayDoneList = if (this.mode == 0 || this.mode == 1){
                PaintingTaskHelper.getExecuteStates("")
            }else{
                PaintingTaskHelper.getExecuteStates("todayDone")
            }

            // 使用 Set 来存储已添加的 ID，这样查找是否存在的速度很快 (O(1))
            val seenIds = HashSet<String?>()

            // 用于存储最终去重后的任务列表
            val distinctExecuteStates = ArrayList<ExecuteState>()

            for (executeState in todayDoneList) {
                // HashSet.add returns false for an id already seen, so states with ids a, b, a
                // yield a, b. A null id is also kept once.
                if (seenIds.add(executeState.id)) {
                    distinctExecuteStates.add(executeState)
                }
            }
            return distinctExecuteStates
        }

    fun loadBriefs() {
        val currentResource = this.resultLiveData.value
        // Ignored while a load is in progress, so repeated calls during a load do not restart it;
        // the running subscription still publishes its result.
        if (currentResource != null && currentResource.isLoading) return

        // Dropping an earlier subscription whose result has not arrived keeps a stale list from
        // overwriting the new one.
        if (this.disposable != null && !this.disposable!!.isDisposed) this.disposable!!.dispose()
        this.disposable = null
        // Loading must be published before subscribing because the isLoading check above relies on
        // it. This setValue call also requires the main thread.
        this.resultLiveData.value = Resource.loading(null)
        // The builders run on an io thread. An exception they throw, such as an unknown status
        // name in ExecuteStatus.valueOf, reaches onError and is published as an error Resource.
        Single.create<PaintingTaskBriefList> { e ->
            if (this.mode == 0 || this.mode == 1) {
                e.onSuccess(filteredBriefs)
            } else {
                e.onSuccess(takenBriefs)
            }
        }
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : SingleObserver<PaintingTaskBriefList> {
                override fun onSubscribe(d: Disposable) {
                    // Stored so that the next loadBriefs can dispose this load.
                    disposable = d
                }

                override fun onSuccess(t: PaintingTaskBriefList) {
                    // observeOn(mainThread) delivers both callbacks on the main thread, which
                    // setValue requires.
                    resultLiveData.value = Resource.success(t)
                }

                override fun onError(e: Throwable) {
                    // The error carries only the message, which may be null, and no data, so
                    // containsTask returns false afterwards.
                    resultLiveData.value = Resource.errorOf(e.message, null)
                }
            })
    }

    /**
     * 获取筛选后的任务简报列表
     */
    val filteredBriefs: PaintingTaskBriefList
        get() {
            val distinctExecuteStates = this.distinctExecuteStates
            val displayList = ArrayList<PaintingTaskBrief>()
            // The returned brief list is modified in place: its briefs get progress values, and
            // its displayList is replaced, while fullList keeps every brief.
            val briefList = PaintingTaskHelper.getBriefList()

            // 将 distinctExecuteStates 转换为 Map (id -> ExecuteState) 以优化查找性能
            val stateMap: MutableMap<String?, ExecuteState?> =
                HashMap<String?, ExecuteState?>()
            // Ids are already distinct here, so no entry overwrites another.
            for (task in distinctExecuteStates) {
                stateMap.put(task.id, task)
            }

            // Walking fullList keeps the brief list's order. Briefs with no matching execute state
            // are never shown.
            for (paintingTaskBrief in briefList.fullList) {
                // 尝试从Map中获取对应的任务状态
                val executeState = stateMap[paintingTaskBrief.id]

                if (executeState != null) {
                    val executeStatus = ExecuteStatus.valueOf(executeState.status)
                    // 如果任务正在进行中
                    if (this.mode == 0 && (executeStatus == ExecuteStatus.Processing) && executeState.executedRegions.isNotEmpty()) {
                        // 计算当前的完成百分比
                        val executedRegions =
                            executeState.executedRegions.split(",")
                        val currentSectionCount = executeState.sectionCount

                        // 防止除以零，如果总分区数为0，则不计算
                        if (currentSectionCount > 0) {
                            // 如果已执行的分区数大于总分区数，也不计算
                            if (executedRegions.size <= currentSectionCount) {
                                // For example, executedRegions "3,7,9" gives 3 regions, and with
                                // sectionCount 12 the result is 300 / 12 = 25. Integer division
                                // rounds down, so 3 of 400 gives 0, which is raised to 1 so an
                                // item in progress never reads 0%.
                                var percentage = (executedRegions.size * 100 / currentSectionCount)
                                if (percentage == 0) {
                                    percentage = 1
                                }

                                // 将信息填充到原始的 paintingTaskBrief 对象中
                                paintingTaskBrief.executeStatus = executeStatus
                                paintingTaskBrief.lastUpdateTime = executeState.updatedTime
                                paintingTaskBrief.percentage = percentage
                            }
                        }
                    }
                    // 根据当前模式和任务状态决定是否添加到最终显示列表
                    if ((this.mode == 1 && executeStatus == ExecuteStatus.Done) ||
                        (this.mode == 0 && executeStatus == ExecuteStatus.Processing)) {
                        // Mode 1 lists Done tasks and mode 0 lists Processing tasks, whether or
                        // not a percentage was written. Any other mode lists nothing here.
                        displayList.add(paintingTaskBrief)
                    }
                }
            }
            briefList.displayList = displayList
            return briefList
        }

    /**
     * 获取已采集的任务简报列表
     */
    val takenBriefs: PaintingTaskBriefList
        get() {
            val distinctExecuteStates = this.distinctExecuteStates
            val taskTakeInfoDao = DatabaseManager.getInstance().calendarDao()
            val takeInfos = taskTakeInfoDao.getTakeTaskInfos()
            // Only execute states that have a take-info row with the same task id are kept below.
            val ids: MutableMap<String?, Boolean?> = HashMap<String?, Boolean?>()
            for (info in takeInfos) {
                ids.put(info.taskId, true)
            }
            val collectedTasks = ArrayList<ExecuteState>()
            for (executeState in distinctExecuteStates) {
                if (ids.containsKey(executeState.id)) {
                    collectedTasks.add(executeState)
                }
            }
            val displayList = ArrayList<PaintingTaskBrief>()
            val briefList = PaintingTaskHelper.getBriefList()

            // 将任务简报列表转换为 Map (id -> PaintingTaskBrief) 以优化查找性能
            val briefMap: MutableMap<String?, PaintingTaskBrief?> =
                HashMap<String?, PaintingTaskBrief?>()
            // If two briefs share an id, the later one wins in this map.
            for (task in briefList.fullList) {
                briefMap.put(task.id, task)
            }

            // Iterating collectedTasks makes the display order follow the execute-state order, not
            // the brief list.
            for (executeState in collectedTasks) {
                // 尝试从Map中获取对应的任务简报
                val paintingTaskBrief = briefMap[executeState.id]

                // Progress is written only when mode is 0. When no brief matches, the ?.
                // assignments do nothing.
                val executeStatus = ExecuteStatus.valueOf(executeState.status)
                // 如果任务正在进行中
                if (this.mode == 0 && (executeStatus == ExecuteStatus.Processing) && executeState.executedRegions.isNotEmpty()) {
                    // 计算当前的完成百分比
                    val executedRegions =
                        executeState.executedRegions.split(",")
                    val currentSectionCount = executeState.sectionCount

                    // 防止除以零，如果总分区数为0，则不计算
                    if (currentSectionCount > 0) {
                        // 如果已执行的分区数大于总分区数，也不计算
                        if (executedRegions.size <= currentSectionCount) {
                            var percentage = (executedRegions.size * 100 / currentSectionCount)
                            if (percentage == 0) {
                                percentage = 1
                            }

                            // 将信息填充到原始的 paintingTaskBrief 对象中
                            paintingTaskBrief?.executeStatus = executeStatus
                            paintingTaskBrief?.lastUpdateTime = executeState.updatedTime
                            paintingTaskBrief?.percentage = percentage
                        }
                    }
                }
                // 根据当前模式和任务状态决定是否添加到最终显示列表
                if (paintingTaskBrief != null && executeStatus == ExecuteStatus.Done) {
                    // Only Done tasks that have a matching brief are listed, regardless of mode.
                    displayList.add(paintingTaskBrief)
                }
            }
            briefList.displayList = displayList
            return briefList
        }
}
