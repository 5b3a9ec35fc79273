/*
 * Watches the lifecycle of every activity to tell the Controller when the app comes to the
 * foreground or goes to the background. It also keeps AppStateTracker.lastAdTime current and
 * pauses or resumes Adjust tracking with each activity. Two counters rise in the start callback
 * and fall in the stop callback. currentActivity is replaced on each resume.
 */
package com.game.paint

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.game.paint.activity.BaseActivity
import com.game.paint.activity.SplashActivity
import com.game.paint.ad.AppStateTracker
import com.game.paint.utils.LogUtils
import tracking.AdjustTracker
import java.lang.ref.WeakReference

/**
 * Tracks started activities to call onBackground() when the last BaseActivity stops and
 * onForeground() when the first one starts.
 */
class AppLifecycleDelegate(private val appLifecycleCallback: Controller) : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    /**
     * Despite its name, this counts started activities other than SplashActivity. It rises in
     * onActivityStarted and falls in onActivityStopped, not in the resume and pause callbacks.
     */
    private var resumedCount = 0
    /**
     * Holds the last resumed activity weakly, so a destroyed activity is not kept alive. It is not
     * cleared on pause or destroy.
     */
    var currentActivity: WeakReference<Activity>? = null
    val isInForeground: Boolean
        get() = resumedCount > 0

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val configuration = activity.resources.configuration
        LogUtils.i(
            "AppLifecycleDelegate",
            "onActivityCreated activity=$activity configuration=$configuration"
        )
        // Every newly created activity of any kind resets the timestamp to -1.
        AppStateTracker.lastAdTime = -1
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is BaseActivity) {
            AppStateTracker.lastAdTime = -1
        }
        val configuration = activity.resources.configuration
        LogUtils.i(
            "AppLifecycleDelegate",
            "onActivityDestroyed activity=$activity, configuration=$configuration"
        )
    }

    override fun onActivityPaused(activity: Activity) {
        AdjustTracker.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        AdjustTracker.onResume()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        if (activity is BaseActivity) {
            ++startedCount

            // The first BaseActivity start (count 0 to 1) means the app came to the front. Any
            // further start, such as one BaseActivity opening another, blocks the resume ad
            // instead.
            if (startedCount == 1) {
                appLifecycleCallback.onForeground()
            } else {
                AppStateTracker.disallowResumeAd()
            }
        }

        if (activity !is SplashActivity) {
            ++resumedCount
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val isBaseActivity: Boolean = activity is BaseActivity

        if (isBaseActivity) {
            --startedCount
            if (startedCount == 0) {
                appLifecycleCallback.onBackground()
            }
        }

        if (activity !is SplashActivity) {
            --resumedCount
        }

        // A BaseActivity that stops without finishing, as when the user leaves the app, stamps the
        // current time. A finishing one resets the timestamp to -1.
        if (isBaseActivity) {
            if (!activity.isFinishing()) {
                AppStateTracker.lastAdTime = System.currentTimeMillis()
            } else {
                AppStateTracker.lastAdTime = -1
            }
        }
    }
}
