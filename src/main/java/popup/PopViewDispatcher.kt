package popup

import popupview.PopViewsContainer
import java.lang.ref.WeakReference

/**
 * Shows queued start-up popups one after the other: showPopViews queues the tasks (by priority)
 * and shows the first due one; a popup that closes calls dispatchNext to show the next due one.
 */
class PopViewDispatcher {
    private var container: WeakReference<PopViewsContainer>? = null
    private val queue = ArrayList<TaskPopupTask>()
    private var shownAny = false

    fun showPopViews(container: PopViewsContainer, tasks: List<TaskPopupTask>) {
        this.container = WeakReference(container)
        queue.clear()
        queue.addAll(tasks.sortedBy { it.getPriority() })
        shownAny = false
        container.post(Runnable { dispatch() })
    }

    fun dispatchNext() {
        val host = container?.get() ?: return
        host.post(Runnable { dispatch() })
    }

    private fun dispatch() {
        val host = container?.get() ?: return
        while (queue.isNotEmpty()) {
            if (!host.isContainerAlive()) return
            val task = queue.removeAt(0)
            if (task.canShow() && task.check(shownAny)) {
                shownAny = true
                task.show()
                return
            }
        }
    }
}
