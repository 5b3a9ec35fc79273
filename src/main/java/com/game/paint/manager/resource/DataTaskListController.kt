/*
 * Pages painting tasks for one task list key and publishes them through stateLiveData as a
 * Resource that moves from loading to success or error. Nothing loads at construction. The first
 * refresh call builds the LiveData of pages from a per-instance config and observes it forever.
 * Each emitted PagedList is given its execute state on an io thread by applyExecuteStates and
 * posted back on the main thread. Later refreshes mark loading with the current list and
 * invalidate the data source, so a new PagedList arrives through the same observer.
 */
package com.game.paint.manager.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.utils.LogUtils
import app.paint.daily.PaintingTaskDataSourceFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers

class DataTaskListController(
    val taskListKey: String,
    isPreview: Boolean,
    isSorted: Boolean,
    resetOnCreate: Boolean = false,
    from: String = "",
    pageSize: Int = PAGE_SIZE_DEFAULT
) {
    val stateLiveData = MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>()
    private var pagedList: LiveData<PagedList<PaintingTaskBrief>>? = null

    private val dataSourceFactory: PaintingTaskDataSourceFactory = PaintingTaskDataSourceFactory(
        taskListKey,
        isPreview,
        isSorted, resetOnCreate, from
    )

    /**
     * Built from the pageSize argument; with the default 50, the initial load is 50 items, the
     * next page is fetched within 15 items of the loaded end, and placeholders are off.
     */
    private val pagedConfig: PagedList.Config = PagedList.Config.Builder()
        .setPageSize(pageSize)
        .setInitialLoadSizeHint(pageSize)
        .setEnablePlaceholders(false)
        .setPrefetchDistance(PREFETCH_DISTANCE)
        .build()

    /**
     * Checks only loaded items, so it returns false until refresh has run and a non-empty page has
     * arrived.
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
        Single.create<PagedList<PaintingTaskBrief>?> {
            applyExecuteStates(taskList, it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    private fun applyExecuteStates(taskList: PagedList<PaintingTaskBrief>?, emitter: SingleEmitter<PagedList<PaintingTaskBrief>?>) {
        // Keeps the first state row per id, so firstOrNull below sees one row for each task.
        val executeStates =
            PaintingTaskHelper.getExecuteStates().distinctBy { it.id }
        // Walks the PagedList itself on the io thread. Each item gets all six fields below
        // written, with None, 0 and 0 when no state row matches.
        taskList?.forEach { paintingTaskBrief ->
            var executeStatus = ExecuteStatus.None
            var lastUpdateTime = 0L
            var percentage = 0
            executeStates.firstOrNull {
                it.id == paintingTaskBrief.id
            }?.run {
                executeStatus = ExecuteStatus.valueOf(status)
                lastUpdateTime = updatedTime

                // 处理中的任务才算进度
                if (executeStatus == ExecuteStatus.Processing && executedRegions.isNotEmpty() &&
                    sectionCount > 0
                ) {
                    val executeRegions = executedRegions.split(",")
                    if (executeRegions.size <= sectionCount) {
                        // Integer percent of sections done: 120 regions of 300 give 40, while 2 of
                        // 300 give 0 and become 1; a region list longer than sectionCount leaves
                        // 0.
                        percentage = executeRegions.size * 100 / sectionCount
                        // 处理中但进度算为 0 时补充一个进度为 1
                        if (percentage == 0) {
                            percentage = 1
                        }
                    }
                }
            }
            // Jigsaw fields are cleared on every pass, whatever the data source set them to.
            paintingTaskBrief.jigsawPiecesResId = 0
            paintingTaskBrief.jigsawIsRotate = false
            paintingTaskBrief.jigsawIsLandscape = false
            paintingTaskBrief.executeStatus = executeStatus
            paintingTaskBrief.lastUpdateTime = lastUpdateTime
            paintingTaskBrief.percentage = percentage
        }
        // An empty list becomes an error, so observers see Resource.errorOf with null data rather
        // than an empty success.
        if (null == taskList || taskList.isEmpty()) {
            emitter.onError(Throwable("list is empty"))
            return
        }
        emitter.onSuccess(taskList)
    }

    fun refresh(forceUpdate: Boolean = true) {
        LogUtils.debug(
            "tag_data",
            "refreshTaskList, taskListKey: $taskListKey, forceUpdate: $forceUpdate"
        )
        val state = stateLiveData.value
        // A refresh made during loading is dropped and is not retried when loading ends.
        if (state != null && state.isLoading) {
            return
        }
        val filterSingleObserver: SingleObserver<PagedList<PaintingTaskBrief>?> =
            object : SingleObserver<PagedList<PaintingTaskBrief>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(list: PagedList<PaintingTaskBrief>) {
                    LogUtils.debug("tag_data", "filterSingleObserver onSuccess size=" + list.size)
                    stateLiveData.setValue(Resource.success(list))
                }

                override fun onError(e: Throwable) {
                    LogUtils.error("tag_data", "filterSingleObserver onError", e)
                    stateLiveData.setValue(Resource.errorOf(e.message, null))
                }
            }
        if (pagedList == null) {
            stateLiveData.value = Resource.loading(null)
            pagedList =
                LivePagedListBuilder(dataSourceFactory, pagedConfig).build()
            pagedList?.observeForever {
                // Paging 3 first hands out an empty placeholder list before the first page is
                // loaded; it is not a result.
                if (it is androidx.paging.InitialPagedList<*, *>) return@observeForever
                subscribeTasks(
                    it, filterSingleObserver
                )
            }
        } else {
            // The previous list stays as the loading data so it can still be shown.
            stateLiveData.value = Resource.loading(
                pagedList?.value
            )
            if (forceUpdate) {
                // resetPage runs only for a forced refresh. The current data source is invalidated
                // either way, which makes the LiveData emit a fresh PagedList to the observer.
                dataSourceFactory.resetPage()
            }
            pagedList?.value?.dataSource?.invalidate()
        }
    }

    companion object {
        private const val PAGE_SIZE_DEFAULT = 50
        private const val PREFETCH_DISTANCE = 15
    }
}
