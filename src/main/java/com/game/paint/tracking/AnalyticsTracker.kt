package com.game.paint.tracking

import android.content.Context
import android.os.Bundle
import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics: every screen event goes through here to Firebase Analytics.
 */
object AnalyticsTracker {
    private const val TAG = "AnalyticsTracker"

    /** Set once the home screen is destroyed; read by nothing yet but kept as the state. */
    @Volatile
    var homeDestroyed = false
        private set

    @JvmStatic
    val instance: AnalyticsTracker
        get() = this

    @JvmStatic
    fun setHomeDestroyed(destroyed: Boolean) {
        homeDestroyed = destroyed
    }

    @JvmStatic
    fun logEvent(name: String?, params: Bundle?) {
        if (name.isNullOrEmpty()) return
        LogUtils.d(TAG, "logEvent $name")
        try {
            FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(name, params)
        } catch (e: Exception) {
            LogUtils.e(TAG, "logEvent $name failed", e)
        }
    }

    /** The category/action/label form: the event is named "category_action", label and params go in the bundle. */
    @JvmStatic
    fun logEvent(context: Context?, category: String, action: String, label: String?, params: Bundle?) {
        val bundle = Bundle(params ?: Bundle())
        bundle.putString("label", label)
        logEvent("${category}_$action", bundle)
    }

    @JvmStatic
    fun sendEvent(name: String?) = logEvent(name, null)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String?, params: Bundle? = null, group: String? = null) {
        val bundle = Bundle(params ?: Bundle())
        if (group != null) bundle.putString("group", group)
        logEvent(name, bundle)
    }

    @JvmStatic
    fun trackTask(taskId: String?) = logEvent("Task_onClick", Bundle().apply { putString("id", taskId) })

    @JvmStatic
    fun trackShare(taskId: String?) = logEvent("Task_Share", Bundle().apply { putString("id", taskId) })
}
