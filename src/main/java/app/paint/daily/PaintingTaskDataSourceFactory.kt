/*
 * Builds page-keyed painting task sources that all share one PageTracker owned by the factory.
 * Each create() call resets the tracker's isLoaded flag to resetOnCreate and hands the same
 * tracker to a new PaintingTaskListDataSource. As a result, the page number moved by advancePage
 * and resetPage carries over from one created source to the next.
 */
package app.paint.daily

import androidx.paging.DataSource
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.LogUtils

class PaintingTaskDataSourceFactory(
    private val listKey: String,
    private val isPreview: Boolean,
    private val isSorted: Boolean,
    private val resetOnCreate: Boolean = false,
    private val from: String = ""
) :
    DataSource.Factory<Int, PaintingTaskBrief>() {

    companion object {
        private val TAG: String = PaintingTaskDataSourceFactory::class.java.simpleName

        fun createDataSource(
            listKey: String,
            isPreview: Boolean,
            isSorted: Boolean,
            pageTracker: PageTracker,
            from: String = ""
        ): DataSource<Int, PaintingTaskBrief> {
            return PaintingTaskListDataSource(listKey, isPreview, isSorted, pageTracker, from)
        }
    }

    class PageTracker {
        var page = 1
        var isLoaded = false
    }

    /**
     * Never replaced, so every source this factory creates shares this one instance.
     */
    private var pageTracker: PageTracker = PageTracker();

    fun advancePage() {
        pageTracker.page += 1
    }

    /**
     * Returns to the starting page of 1 and leaves isLoaded untouched.
     */
    fun resetPage() {
        pageTracker.page = 1
    }

    override fun create(): DataSource<Int, PaintingTaskBrief> {
        pageTracker.isLoaded = resetOnCreate
        LogUtils.i(TAG, "PaintingTaskDataSourceFactory create currentPage ${pageTracker.page}")
        return createDataSource(listKey, isPreview, isSorted, pageTracker, from)
    }

}
