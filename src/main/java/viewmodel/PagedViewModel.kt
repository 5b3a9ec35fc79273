/*
 * Wraps a DailyTaskListController built from the module key and list type. The list state is read
 * from the controller's LiveData, and refresh calls go straight to the controller.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.resource.DailyTaskListController
import com.game.paint.manager.resource.Resource

/** The paged list of a content module (the Daily tab), loading from creation on. */
class PagedViewModel(application: Application, moduleKey: String, listType: Int) : AndroidViewModel(application) {

    /**
     * The controller is created along with the view model and lives as long as it does.
     */
    private val controller = DailyTaskListController(moduleKey, listType)

    fun getPagedData(): LiveData<Resource<PagedList<PaintingTaskBrief>>> = controller.stateLiveData

    fun refresh(forceUpdate: Boolean) {
        controller.refresh(forceUpdate)
    }
}
