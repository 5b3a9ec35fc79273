/*
 * Forwards banner requests, keyed by ad unit id, to MADAdController. loadAd asks for an
 * AdSize.BANNER ad with the application context and relays the controller's four callbacks to a
 * LoadListener. The query and destroy calls pass the same id straight through.
 */
package com.lib.ad.utils

import android.view.View
import com.game.paint.GameApplication
import com.google.android.gms.ads.AdSize
import com.lib.ad.controllers.MADAdController

/** Header-bidding banners by ad unit id, loaded as Ad Manager banners through MADAdController. */
object OXAdManager {
    interface LoadListener {
        fun onError(error: Throwable)
        fun onShow()
        fun onClick()
        fun onSuccess()
    }

    private val controller get() = MADAdController.getInstance()

    fun isAdReady(adId: String): Boolean = controller.isBannerAdReady(adId)

    /**
     * Only the LOADING state counts, so every other state, ready or not, gives false.
     */
    fun isAdLoading(adId: String): Boolean = controller.getAdState(adId) == MADAdController.ADState.LOADING

    fun getAdView(adId: String): View? = controller.getBannerAdView(adId)

    fun loadAd(adId: String, trackItem: String, listener: LoadListener) {
        controller.loadBannerAd(
            GameApplication.getAppContext(), adId,
            object : MADAdController.AdLoadResultListener() {
                override fun onAdLoaded(ad: Any?) = listener.onSuccess()
                // A failure without a message still reaches onError, as "load failed".
                override fun onAdFailed(errorMsg: String?) = listener.onError(Exception(errorMsg ?: "load failed"))
                override fun onAdImpression() = listener.onShow()
                override fun onAdClicked() = listener.onClick()
            },
            trackItem, AdSize.BANNER
        )
    }

    fun destroyAd(adId: String) {
        controller.destroyAd(adId)
    }
}
