/*
 * Caches AdMob app-open ads per ad unit id together with their load time, and shows them over the
 * activity most recently started or resumed. loadAd fills the cache. hasValidAd treats entries
 * older than four hours as stale. showAd puts a fresh ad on screen, and when that ad is dismissed
 * it drops the ad from the cache and loads a replacement. The constructor registers for activity
 * callbacks so that currentActivity follows the activity in front.
 */
package com.game.paint.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.game.paint.GameApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lib.ad.controllers.MADAdController
import java.util.Date

class AppOpenAdManager(private val application: GameApplication) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    /**
     * Keyed by ad unit id. An entry is added only on a successful load and removed only when its
     * ad is dismissed, so a stale entry stays until a new load replaces it.
     */
    private var adCache = mutableMapOf<String, CachedAppOpenAd>()
    /**
     * Holds only the callback of the latest request, because every load overwrites it.
     */
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    /**
     * Set by onActivityStarted and onActivityResumed and cleared by onActivityDestroyed; showAd
     * shows nothing while it is null.
     */
    private var currentActivity: Activity? = null
    /**
     * True from the moment an ad appears until it is dismissed; while it is true, showAd will not
     * start a second ad.
     */
    private var adShowing = false

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }


    /**
     * Sends a request only when no fresh ad is cached for adId; otherwise nothing happens and the
     * listener is never called. Two calls made before the first load finishes each send a request,
     * and the later success overwrites the cache entry.
     */
    fun loadAd(adId: String, listener: MADAdController.AdLoadResultListener? = null) {
        if (!hasValidAd(adId)) {
            loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    // This timestamp is what hasValidAd measures against the four-hour window.
                    adCache[adId] = CachedAppOpenAd(ad, Date().time)
                    listener?.onAdLoaded(ad)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    listener?.onAdFailed(loadAdError.message)
                }
            }
            AppOpenAd.load(application, adId, createAdRequest(), loadCallback!!)
        }
    }

    fun createAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * An ad loaded at 10:00 counts as valid until just before 14:00; after that this returns false
     * even though the entry is still cached.
     */
    fun hasValidAd(adId: String): Boolean {
        val cachedAd = adCache[adId]
        return cachedAd != null && isAdFresh(cachedAd.loadTime, 4)
    }

    /**
     * Returns true only when a fresh ad was handed to an activity to show. When another ad is
     * showing or no fresh ad is cached, it calls loadAd and returns false, so the caller has to
     * try again later.
     */
    fun showAd(adId: String, listener: MADAdController.AdLoadResultListener? = null): Boolean {
        if (!adShowing && hasValidAd(adId)) {
            val fullScreenCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // The used ad must be removed before reloading; otherwise hasValidAd would
                    // still see it as fresh and loadAd would skip the request.
                    adCache.remove(adId)
                    adShowing = false
                    loadAd(adId)
                    listener?.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    listener?.onAdFailed(adError.message)
                }

                override fun onAdShowedFullScreenContent() {
                    adShowing = true
                    listener?.onAdStarted()
                }
            }
            val appOpenAd = adCache[adId]!!.appOpenAd
            appOpenAd.fullScreenContentCallback = fullScreenCallback
            // With no tracked activity the ad stays in the cache and the method returns false.
            currentActivity?.let { appOpenAd.show(it) } ?: return false
            return true
        }
        loadAd(adId)
        return false
    }

    fun isAdFresh(loadTime: Long, numHours: Long): Boolean {
        // Hours are converted to milliseconds, so four hours gives 4 * 3600 * 1000 = 14,400,000
        // ms.
        return Date().time - loadTime < numHours * 3600 * 1000
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared whenever any activity is destroyed, even if another one is already in front; the
        // next start or resume sets it again.
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
