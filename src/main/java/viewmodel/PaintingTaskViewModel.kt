/*
 * Holds a DataTaskListController for one list key and exposes its state as LiveData. Both load
 * calls go to the controller's refresh, so the view model keeps no list state of its own.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.resource.DataTaskListController
import com.game.paint.manager.resource.Resource

/**
 * The paged picture list of one Library list key (DataTaskListController). Nothing loads until
 * requestLoad or refresh.
 */
class PaintingTaskViewModel(
    application: Application,
    listKey: String,
    from: String,
    isPreview: Boolean,
) : AndroidViewModel(application) {

    private val controller = DataTaskListController(listKey, isPreview, false, from = from)

    fun taskListLiveData(): LiveData<Resource<PagedList<PaintingTaskBrief>>> = controller.stateLiveData

    /**
     * forceUpdate is passed on unchanged; refresh() below makes the same call with true.
     */
    fun requestLoad(forceUpdate: Boolean) {
        controller.refresh(forceUpdate)
    }

    fun refresh() {
        controller.refresh(true)
    }
}
