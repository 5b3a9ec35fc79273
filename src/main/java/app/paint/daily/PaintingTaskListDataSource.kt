package app.paint.daily

import androidx.paging.PageKeyedDataSource
import com.game.paint.PreviewLoader
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.setLabel
import com.game.paint.request.RequestManager
import com.game.paint.utils.LogUtils

/**
 * Pages of one gallery category (coloring/getResourceListByCateKey). The first page of a preview
 * list is taken once from the gallery data PreviewLoader fetched at start; later pages and
 * reloads come from the server. Keys are page numbers; the page reached is kept in [pageTracker].
 * A failed request delivers an empty page, which ends the list.
 */
class PaintingTaskListDataSource(
    private val listKey: String,
    private val isPreview: Boolean,
    private val isSorted: Boolean,
    private val pageTracker: PaintingTaskDataSourceFactory.PageTracker,
    private val from: String = ""
) : PageKeyedDataSource<Int, PaintingTaskBrief>() {

    companion object {
        private val TAG: String = PaintingTaskListDataSource::class.java.simpleName
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, PaintingTaskBrief>
    ) {
        val page = pageTracker.page
        val preview = takePreview()
        val data = preview ?: fetch(page, params.requestedLoadSize)
        pageTracker.isLoaded = true
        if (data == null) {
            callback.onResult(emptyList(), null, null)
            return
        }
        val items = prepare(data)
        LogUtils.i(TAG, "loadInitial $listKey page=$page size=${items.size} preview=${preview != null}")
        callback.onResult(items, null, if (items.isEmpty()) null else page + 1)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PaintingTaskBrief>) {
        // Pages only grow forward.
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PaintingTaskBrief>) {
        val page = params.key
        val data = fetch(page, params.requestedLoadSize)
        if (data == null) {
            callback.onResult(emptyList(), null)
            return
        }
        pageTracker.page = page
        val items = prepare(data)
        LogUtils.i(TAG, "loadAfter $listKey page=$page size=${items.size}")
        callback.onResult(items, if (items.isEmpty()) null else page + 1)
    }

    /** The preloaded first page of this category, handed out once. */
    private fun takePreview(): PaintingTaskBriefList? {
        if (!isPreview || pageTracker.isLoaded || pageTracker.page != 1) return null
        val cache = PreviewLoader.getGalleryCache()
        if (!cache.ready.get() || cache.categoryId != listKey) return null
        val briefs = cache.briefs ?: return null
        cache.briefs = null
        return briefs
    }

    private fun fetch(page: Int, size: Int): PaintingTaskBriefList? = try {
        val response = RequestManager.api.getPaintingTaskList2(listKey, page, size).execute()
        if (response.isSuccessful) {
            response.body()?.data
        } else {
            LogUtils.w(TAG, "getPaintingTaskList failure ${response.message()}")
            null
        }
    } catch (e: Exception) {
        LogUtils.e(TAG, "getPaintingTaskList exception", e)
        null
    }

    private fun prepare(data: PaintingTaskBriefList): List<PaintingTaskBrief> {
        val list = data.fullList.filter { it.id.isNotEmpty() }
        list.forEach {
            it.listKey = listKey
            it.setLabel(from, listKey)
        }
        // A sorted list shows the pictures opened most recently first.
        return if (isSorted) list.sortedByDescending { it.openAt ?: 0L } else list
    }
}
