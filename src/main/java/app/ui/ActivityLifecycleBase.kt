/*
 * Stores the activity passed at creation so that subclasses can look up views in it.
 */
package app.ui

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * UI 复用的 module
 */
open class ActivityLifecycleBase : LifecycleListener {
    lateinit var activity: Activity
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.activity = activity
    }

    /**
     * Calling this before onActivityCreated throws, because the lateinit activity is not yet set.
     */
    open fun <T : View> findViewById(id: Int): T {
        return activity.findViewById<T>(id)
    }

}
