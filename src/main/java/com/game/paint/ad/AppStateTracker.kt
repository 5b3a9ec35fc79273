/*
 * Decides whether a resume ad may be shown when the app comes back to the foreground, and wraps
 * the splash app-open ad space. Backgrounding must come before foregrounding. Backgrounding
 * records whether a BaseActivity was in front. The next foregrounding turns that record into
 * permission, which lasts until disallowResumeAd clears it.
 */
package com.game.paint.ad

import ad.system.AdSpace
import com.game.paint.Controller
import com.game.paint.GameApplication
import com.game.paint.activity.BaseActivity
import com.game.paint.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 *  App 状态
 */
object AppStateTracker : Controller {
    private var shouldShowResumeAd = false
    private var backgroundedOnBaseActivity = false
    var lastAdTime: Long = -1
    var adShowing = AtomicBoolean(false)
    val isResumeAdAllowed: Boolean
        get() {
            return shouldShowResumeAd
        }
    /**
     * Null when no app-open id is configured or the id is empty; in that case every splash check
     * below returns false or does nothing.
     */
    val appOpenAd: AdSpace?
        get() {
            AdUnitManager.getAppOpenAdId()?.let {
                if (it.isNotEmpty()) return AdUnitManager.getAppOpenAdSpace()
            }
            return null
        }

    fun increaseAdCount() {
        LogUtils.debug("tag_resume", "splash increaseAdCount")
        // Passes true to canShowFor, whereas shouldShowSplashAd passes false; the result is
        // ignored here.
        appOpenAd?.canShowFor(true, "splash")
    }

    fun isSplashAdLoaded(): Boolean {
        return appOpenAd?.isLoaded() ?: false
    }

    fun shouldShowSplashAd(): Boolean {
        val splashAd = appOpenAd
        // False when the ad manager is disabled or no splash space exists. Because &&
        // short-circuits, canShowFor is not called at all while ads are disabled.
        return ads.AdManager.getInstance().isEnabled() && splashAd?.canShowFor(false, "splash") ?: false
    }

    fun onAppBackgrounded() {
        val resumedActivity = GameApplication.getInstance().getCurrentActivity()
        LogUtils.debug("tag_resume", "onAppBackgrounded topResumedActivity=$resumedActivity")
        // Overwritten on each backgrounding. It only decides whether the next foregrounding sets
        // the resume flag, and it never clears a flag that is already set.
        backgroundedOnBaseActivity = resumedActivity is BaseActivity
    }

    fun onAppForegrounded() {
        LogUtils.debug("tag_resume", "onAppForegrounded")
        if (backgroundedOnBaseActivity) {
            // This is the only place the flag becomes true. It stays true across later
            // foregroundings until disallowResumeAd runs.
            shouldShowResumeAd = true
        }
    }

    fun disallowResumeAd() {
        shouldShowResumeAd = false
    }

    /** The last screen stopped: the app went to the background (AppLifecycleDelegate). */
    override fun onBackground() = onAppBackgrounded()

    /** The first screen started again: the app came back (AppLifecycleDelegate). */
    override fun onForeground() = onAppForegrounded()


}
