package popupcontroller

import android.app.Activity
import android.os.Handler
import android.os.Looper
import popupview.PopViewsContainer
import java.lang.ref.WeakReference

/** Start-up popups on an activity, held weakly so a queued popup never keeps the screen alive. */
class TaskPopupController(private val activity: WeakReference<Activity>) : PopViewsContainer {
    private val handler = Handler(Looper.getMainLooper())

    override fun isContainerAlive(): Boolean {
        val act = activity.get() ?: return false
        return !act.isFinishing && !act.isDestroyed
    }

    override fun post(action: Runnable) {
        handler.post(action)
    }
}
