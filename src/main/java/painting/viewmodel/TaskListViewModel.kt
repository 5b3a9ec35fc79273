/*
 * Picks one PaintingTaskManager holder from the page type at construction and exposes that
 * holder's result LiveData. loadTaskList asks the holder to load, and the results arrive through
 * the same LiveData.
 */
package painting.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.game.paint.activity.fragment.LocalTaskPagerAdapter
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.resource.PaintingTaskBriefLoader
import com.game.paint.manager.resource.Resource

/**
 * The "my works" lists: pageType 0 = pictures in progress, 1 = finished, 2 = finished today with
 * time spent. Reads the matching holder of PaintingTaskManager.
 */
class TaskListViewModel(application: Application, pageType: Int) : AndroidViewModel(application) {

    /**
     * TAB_ACHIEVED maps to doneTaskHolder and TAB_EXTRA to remoteTaskHolder; any other value falls
     * back to localTaskHolder.
     */
    private val holder: PaintingTaskBriefLoader = when (pageType) {
        LocalTaskPagerAdapter.TAB_ACHIEVED -> PaintingTaskManager.doneTaskHolder
        LocalTaskPagerAdapter.TAB_EXTRA -> PaintingTaskManager.remoteTaskHolder
        else -> PaintingTaskManager.localTaskHolder
    }

    val taskListLiveData: MutableLiveData<Resource<PaintingTaskBriefList>> get() = holder.resultLiveData

    /**
     * Returns the same LiveData as taskListLiveData.
     */
    fun getTaskBriefList(): MutableLiveData<Resource<PaintingTaskBriefList>> = holder.resultLiveData

    fun loadTaskList() {
        holder.loadBriefs()
    }
}
