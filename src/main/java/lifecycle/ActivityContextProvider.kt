package lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity last resumed (weakly), so code without a screen of its own can reach one.
 * GameApplication registers it at start.
 */
object ActivityContextProvider : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    @JvmStatic
    fun register(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /** The resumed (or last resumed, not yet destroyed) activity. */
    @JvmStatic
    fun currentActivity(): Activity? = current?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    @JvmStatic
    fun currentContext(): Context? = currentActivity()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) {
            current = null
        }
    }
}
