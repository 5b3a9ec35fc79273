package app.paint.daily

import androidx.paging.DataSource
import com.game.paint.data.PaintingTaskBrief

/**
 * Builds the daily calendar's data source (PaintingTaskPageSource over the module's items) and
 * invalidates the one it built last, so the list reloads from page 1.
 */
class DailyTaskDataSourceFactory(private val moduleKey: String) :
    DataSource.Factory<Int, PaintingTaskBrief>() {

    private var current: PaintingTaskPageSource? = null

    override fun create(): DataSource<Int, PaintingTaskBrief> =
        PaintingTaskPageSource(moduleKey).also { current = it }

    fun invalidate() {
        current?.invalidate()
    }
}
