/*
 * Wraps a Google Mobile Ads interstitial as a RetryAdUnit that loads, caches and shows one
 * InterstitialAd at a time. load() checks SDK initialisation, a cached ad and a blank id in that
 * order, then reports onLoading and starts InterstitialAd.load with an AdmobLoadCallback. That
 * callback stores the ad, forwards results to the listener and reports success or failure to the
 * base class. show() attaches an AdmobFullScreenCallback, which drops the cached ad once it is
 * dismissed or fails to show, and after a dismissal asks for the next ad through loadIfAuto.
 */
package com.game.paint.ad

import android.app.Activity
import android.content.Context

import com.game.paint.GameApplication
import com.game.paint.tracking.AdTracker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lib.ad.controllers.MADAdController.AdLoadResultListener

import ad.system.RetryAdUnit

import sdk.GoogleSdk

class AdmobInterstitial(
    adId: String,
    autoLoad: Boolean,
    retryEnabled: Boolean,
    val config: AdConfig? = null,
    maxRetryCount: Int = -1
) : RetryAdUnit(adId, autoLoad, retryEnabled, maxRetryCount) {

    private val TAG = "AdmobInter"

    class AdmobFullScreenCallback(
        private val listener: AdLoadResultListener?,
        private val adUnit: AdmobInterstitial
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            // Cleared before the listener and reload run, so isLoaded() is already false and the
            // next load is not short-circuited by the cached-ad check.
            adUnit.interstitialAd = null
            listener?.onAdClosed()
            adUnit.onLoading("${adUnit.TAG} loadNextAd")
            adUnit.loadIfAuto(GameApplication.getContext())
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // Only the cache is cleared here; unlike dismissal, no new load is started.
            adUnit.interstitialAd = null
            listener?.onAdFailed("${adError.code} - ${adError.message}")
        }

        override fun onAdImpression() {
            listener?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            listener?.onAdStarted()
            adUnit.onShown(adUnit.TAG)
        }
    }

    class AdmobLoadCallback(
        private val listener: AdLoadResultListener?,
        private val adUnit: AdmobInterstitial,
        private val context: Context
    ) : InterstitialAdLoadCallback() {

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            listener?.onAdFailed(loadAdError.message)
            // The listener is passed on together with the code and message, after it has already
            // received onAdFailed.
            adUnit.onLoadFailed(context, "${loadAdError.code} - ${loadAdError.message}", listener)
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            super.onAdLoaded(ad)
            // Stored first, so isLoaded() and show() work inside the listener's onAdLoaded.
            adUnit.interstitialAd = ad
            listener?.onAdLoaded(ad)

            // Each paid event logs the ad unit id with this unit's tag.
            ad.setOnPaidEventListener {
                trackPaidEvent(ad, adUnit, it)
            }

            adUnit.onLoaded(adUnit.TAG)
        }

        private fun trackPaidEvent(
            ad: InterstitialAd,
            adUnit: AdmobInterstitial,
            adValue: AdValue
        ) {
            AdTracker.logPaidEvent(ad.adUnitId, adUnit.TAG)
        }
    }

    /**
     * Shared state for the whole class: non-null means loaded, and it is set only by the load
     * callback.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun getAdType(): String {
        // Empty string when no config was given.
        return config?.adType ?: ""
    }

    override fun getPlacement(): String {
        return config?.placement ?: ""
    }

    override fun loadAd(context: Context) {
        if (interstitialAd == null) {
            // Nothing cached yet: start a fresh load without a listener
            load(context.applicationContext)
        } else {
            // With an ad cached, this call stops at the isLoaded check and notifies nobody,
            // because the listener is null.
            load(context, null)
        }
    }

    override fun isLoaded(): Boolean {
        return interstitialAd != null
    }

    override fun load(context: Context, listener: AdLoadResultListener?) {
        val ctx = context.applicationContext
        if (!GoogleSdk.isInitialized()) {
            listener?.onAdFailed("google sdk not inited")
            return
        }
        // A cached ad is reported at once through onAdLoaded and no new request is made.
        if (isLoaded()) {
            listener?.onAdLoaded(interstitialAd)
            return
        }

        if (adId.isBlank()) {
            listener?.onAdFailed("ad id is blank")
            return
        }

        val adRequest = AdRequest.Builder().build()
        onLoading(TAG)
        InterstitialAd.load(
            ctx,
            adId,
            adRequest,
            AdmobLoadCallback(listener, this, ctx)
        )
    }

    override fun show(context: Context, listener: AdLoadResultListener?, adName: String) {
        val fullScreenListener = AdmobFullScreenCallback(listener, this)
        val ad = interstitialAd
        // Without a cached ad or an Activity context nothing is shown and the listener is not
        // called.
        if (ad != null && context is Activity) {
            ad.fullScreenContentCallback = fullScreenListener
            ad.show(context)
        }
    }

    override fun release() {
        // Detached first, so the released ad can no longer clear the cache or trigger a reload
        // through its callback.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }

}
