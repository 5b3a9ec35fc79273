/*
 * Adapts the app-open ad cache to the ad engine's retrying unit. Loading and showing go to
 * AppOpenAdManager under this unit's id, and each load outcome is reported both to the caller's
 * listener and to the base class through onLoading, onLoaded and onLoadFailed.
 */
package com.game.paint.ad

import ad.system.RetryAdUnit
import android.content.Context
import com.lib.ad.controllers.MADAdController

/** An app-open ad unit of the ad engine, over the GMA app-open cache [AppOpenAdManager]. */
class AppOpenAdUnit(
    adId: String,
    private val manager: AppOpenAdManager,
    maxRetryCount: Int = 3
) : RetryAdUnit(adId, true, true, maxRetryCount) {

    override fun getAdType(): String = "app_open"

    override fun isLoaded(): Boolean = manager.hasValidAd(adId)

    override fun loadAd(context: Context) {
        load(context, null)
    }

    override fun load(context: Context, listener: MADAdController.AdLoadResultListener?) {
        // A cached valid ad counts as loaded at once, and no ad object is passed on.
        if (isLoaded()) {
            listener?.onAdLoaded(null)
            return
        }
        // Only the application context is captured for the failure report, not the passed context.
        val appContext = context.applicationContext
        onLoading(TAG)
        manager.loadAd(adId, object : MADAdController.AdLoadResultListener() {
            override fun onAdLoaded(ad: Any?) {
                listener?.onAdLoaded(ad)
                onLoaded(TAG)
            }

            override fun onAdFailed(errorMsg: String?) {
                listener?.onAdFailed(errorMsg)
                onLoadFailed(appContext, errorMsg, listener)
            }
        })
    }

    override fun show(context: Context, listener: MADAdController.AdLoadResultListener?, extra: String) {
        // When showAd returns false nothing was shown, so the caller learns of it through
        // onAdFailed.
        if (!manager.showAd(adId, listener)) {
            listener?.onAdFailed("app open ad not shown")
        }
    }

    private companion object {
        const val TAG = "AppOpenAd"
    }
}
