/*
 * Pages daily painting tasks for one module key and publishes them through stateLiveData as a
 * Resource that moves from loading to success or error. The constructor calls refresh. On first
 * use, refresh builds the LiveData of pages and observes it forever. Each emitted PagedList is
 * copied on the main thread, given its execute state on an io thread by applyExecuteStates, and
 * posted back on the main thread. Since refresh writes LiveData with setValue, the controller must
 * be created and refreshed on the main thread.
 */
package com.game.paint.manager.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.utils.LogUtils
import app.paint.daily.DailyTaskDataSourceFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers

class DailyTaskListController(val moduleKey: String, private val listType: Int) {
    /**
     * Holds the latest state for observers; while its status is loading, refresh returns without
     * doing anything.
     */
    val stateLiveData = MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>()
    /**
     * Null until the first refresh; after that it is assigned once and never replaced.
     */
    private var pagedList: LiveData<PagedList<PaintingTaskBrief>>? = null

    private val dataSourceFactory =
        DailyTaskDataSourceFactory(moduleKey)

    init {
        refresh()
    }

    /**
     * Looks only at items already loaded into the current PagedList; for an empty id or before the
     * first page arrives, the result is false.
     */
    fun containsTask(id: String): Boolean {
        if (id.isEmpty()) {
            return false
        }
        return !pagedList?.value.isNullOrEmpty() && pagedList?.value?.any {
            it.id == id
        } ?: false
    }

    private fun subscribeTasks(
        taskList: PagedList<PaintingTaskBrief>?,
        subscriber: SingleObserver<PagedList<PaintingTaskBrief>?>
    ) {
        // The copy is taken here on the main thread, where pages are appended, so the io pass
        // walks a stable list.
        val snapshot = taskList?.snapshot()
        Single.create<PagedList<PaintingTaskBrief>?> {
            applyExecuteStates(taskList, snapshot, it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    private fun applyExecuteStates(taskList: PagedList<PaintingTaskBrief>?, snapshot: List<PaintingTaskBrief>?, emitter: SingleEmitter<PagedList<PaintingTaskBrief>?>) {
        // distinctBy keeps the first row per id, so duplicate state rows for a task never change
        // which row firstOrNull matches below.
        val executeStates = PaintingTaskHelper.getExecuteStates().distinctBy { it.id }
        // Tasks with no matching state row get None, 0 and 0, so values left by an earlier pass
        // are overwritten.
        snapshot?.forEach { task ->
            var executeStatus = ExecuteStatus.None
            var lastUpdateTime = 0L
            var percentage = 0
            executeStates.firstOrNull {
                it.id == task.id
            }?.run {
                // valueOf throws for a name that is not an ExecuteStatus constant; inside
                // Single.create that throw ends the whole pass as onError.
                executeStatus = ExecuteStatus.valueOf(status)
                lastUpdateTime = updatedTime
                // 处理中的任务才算进度
                if (executeStatus == ExecuteStatus.Processing && executedRegions.isNotEmpty() &&
                    sectionCount > 0
                ) {
                    val executeRegions = executedRegions.split(",")
                    if (executeRegions.size <= sectionCount) {
                        // Example: executedRegions "4,9,15" with sectionCount 400 gives 3 * 100 /
                        // 400 = 0 by integer division, which is raised to 1 below; more regions
                        // than sections leave percentage at 0.
                        percentage = executeRegions.size * 100 / sectionCount
                        // 处理中但进度算为 0 时补充一个进度为 1
                        if (percentage == 0) {
                            percentage = 1
                        }
                    }
                }
            }
            task.executeStatus = executeStatus
            task.lastUpdateTime = lastUpdateTime
            task.percentage = percentage

            // Depending on listType, either the task type is forced to 1 or the done count is
            // looked up per task; any other list type touches neither field.
            if (listType == 5) {
                task.taskType = 1
            } else if (
                listType == 1 ||
                listType == 10000 ||
                listType == 2 ||
                listType == 6 ||
                listType == 9 ||
                listType == 10
            ) {
                task.completeCount = PaintingTaskManager.countDoneTasks(task.id)
            }
        }
        // A null or empty list is reported as an error rather than an empty success, so observers
        // get Resource.errorOf with null data.
        snapshot?.run {
            if (isNotEmpty() && taskList != null) {
                emitter.onSuccess(taskList)
            } else {
                emitter.onError(Throwable("list is empty"))
            }
        } ?: emitter.onError(Throwable("list is empty"))
    }

    fun refresh(forceUpdate: Boolean = true) {
        LogUtils.debug(
            "tag_daily",
            "refreshTaskList, layoutKey: $moduleKey, forceUpdate: $forceUpdate"
        )
        // Drops overlapping refreshes: a request made while loading is ignored, not queued.
        val state = stateLiveData.value
        if (state != null && state.isLoading) {
            return
        }
        val filterSingleObserver: SingleObserver<PagedList<PaintingTaskBrief>?> =
            object : SingleObserver<PagedList<PaintingTaskBrief>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(list: PagedList<PaintingTaskBrief>) {
                    stateLiveData.value = Resource.success(list)
                }

                override fun onError(e: Throwable) {
                    LogUtils.error("tag_daily", "filterTaskList onError", e)
                    stateLiveData.value = Resource.errorOf(e.message, null)
                }
            }
        // The observer is registered only here, so it stays for the controller's lifetime and
        // handles every later invalidation.
        if (pagedList == null) {
            stateLiveData.value = Resource.loading(null)
            pagedList =
                LivePagedListBuilder(dataSourceFactory, PAGED_CONFIG)
                    .setInitialLoadKey(FIRST_PAGE_KEY)
                    .build()
            pagedList?.observeForever {
                // Paging 3 first hands out an empty placeholder list before the first page is
                // loaded; it is not a result.
                if (it is androidx.paging.InitialPagedList<*, *>) return@observeForever
                subscribeTasks(
                    it,
                    filterSingleObserver
                )
            }
        } else {
            // Keeps the current list as the loading data so observers can go on showing it while
            // the next one loads.
            stateLiveData.setValue(
                Resource.loading(
                    pagedList?.value
                )
            )
            if (forceUpdate) {
                dataSourceFactory.invalidate()
            }
            // Invalidating the current data source makes the built LiveData create and emit a new
            // PagedList, which reaches the observer above.
            pagedList?.value?.dataSource?.invalidate()
        }
    }

    companion object {
        private const val PREFETCH_DISTANCE = 10
        private const val PAGE_SIZE = 50
        private const val FIRST_PAGE_KEY = 1
        /**
         * Pages of 50 with the same initial load size and no placeholders; the next page is
         * fetched within 10 items of the loaded end.
         */
        val PAGED_CONFIG: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .setPrefetchDistance(PREFETCH_DISTANCE)
            .build()
    }
}
