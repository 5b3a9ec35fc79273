package com.lib.ad.controllers

import android.content.Context
import android.util.Log
import base.AdCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.ConcurrentHashMap
import com.google.android.gms.ads.AdListener as GmaAdListener

/**
 * The app's hub over the Google Mobile Ads SDK for ads keyed by ad unit id (banners, Ad Manager
 * interstitials, native ads). A loaded ad is kept for [AD_EXPIRE_MS] in a [TimerMap] and dropped
 * when it expires. Every ad event reaches the caller through [AdLoadResultListener].
 */
class MADAdController private constructor() {

    enum class ADState { IDLE, LOADING, LOADED, FAILED }

    /**
     * The one set of ad callbacks of the app; every method has an empty default.
     * [onAdFailed] reports each failed load or show, [onFail] only the final failure of a unit
     * whose retries are off or used up.
     */
    open class AdLoadResultListener {
        open fun onAdLoaded(ad: Any?) {}
        open fun onAdFailed(errorMsg: String?) {}
        open fun onAdStarted() {}
        open fun onAdImpression() {}
        open fun onAdClicked() {}
        open fun onAdOpened() {}
        open fun onAdLeftApplication() {}
        open fun onAdRewarded(rewardAmount: Int, rewardItem: String?) {}
        open fun onAdClosed() {}
        open fun onFail(msg: String?) {}
    }

    /** A listener that only cares for the reward. */
    open class AdListener : AdLoadResultListener() {
        open fun onAdReward(code: Int, message: String) {}

        override fun onAdRewarded(rewardAmount: Int, rewardItem: String?) {
            onAdReward(rewardAmount, rewardItem ?: "")
        }
    }

    private val states = ConcurrentHashMap<String, ADState>()

    /** Held here: the map keeps its listener only weakly. */
    private val expiryListener = object : TimerMap.OnTimeUpListener<String> {
        override fun onTimeUp(key: String, value: Any?, map: MutableMap<Any?, Any?>?) {
            Log.d(TAG, "ad expired $key")
            loadedAds.remove(key)
            states[key] = ADState.IDLE
            (value as? NativeAd)?.destroy()
            (value as? BaseAdView)?.destroy()
        }
    }
    private val loadedAds: TimerMap<String, Any> = TimerMap(expiryListener, AD_EXPIRE_MS)

    fun getAdState(adId: String): ADState = states[adId] ?: ADState.IDLE

    /** Drops and destroys the ad kept for [adId]. */
    fun destroyAd(adId: String) {
        val ad = loadedAds.remove(adId)
        states.remove(adId)
        (ad as? NativeAd)?.destroy()
        (ad as? BaseAdView)?.destroy()
    }

    fun getLoadedAd(adId: String): Any? = loadedAds[adId]

    fun isBannerAdReady(adId: String): Boolean = loadedAds[adId] is BaseAdView

    fun getBannerAdView(adId: String): AdManagerAdView? = loadedAds[adId] as? AdManagerAdView

    /** Ad Manager banner; [keyword] is sent with the request. */
    fun loadBannerAd(
        context: Context, adId: String, listener: AdLoadResultListener?, keyword: String, adSize: AdSize
    ) {
        val view = AdManagerAdView(context)
        view.adUnitId = adId
        view.setAdSizes(adSize)
        loadBannerView(view, adId, listener, AdManagerAdRequest.Builder().addKeyword(keyword).build())
    }

    /** AdMob banner; the listener gets the [AdView] on load. */
    fun loadBannerAd(
        context: Context, adId: String, listener: AdLoadResultListener?, adSize: AdSize, request: AdRequest
    ) {
        val view = AdView(context)
        view.adUnitId = adId
        view.setAdSize(adSize)
        loadBannerView(view, adId, listener, request)
    }

    private fun loadBannerView(view: BaseAdView, adId: String, listener: AdLoadResultListener?, request: AdRequest) {
        states[adId] = ADState.LOADING
        view.adListener = object : GmaAdListener() {
            override fun onAdLoaded() {
                val previous = loadedAds[adId]
                states[adId] = ADState.LOADED
                loadedAds[adId] = view
                if (previous !== view) (previous as? BaseAdView)?.destroy()
                listener?.onAdLoaded(view)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                states[adId] = ADState.FAILED
                listener?.onAdFailed("${error.code} - ${error.message}")
            }

            override fun onAdImpression() {
                listener?.onAdImpression()
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onAdOpened() {
                listener?.onAdOpened()
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }
        }
        view.loadAd(request)
    }

    fun isInterstitialAdReady(adId: String): Boolean = loadedAds[adId] is AdManagerInterstitialAd

    fun isInterstitialAdLoading(adId: String): Boolean = getAdState(adId) == ADState.LOADING

    fun getInterstitialAd(adId: String): AdManagerInterstitialAd? = loadedAds[adId] as? AdManagerInterstitialAd

    fun loadInterstitialAd(context: Context, adId: String, listener: AdLoadResultListener?) {
        states[adId] = ADState.LOADING
        AdManagerInterstitialAd.load(
            context, adId, AdManagerAdRequest.Builder().build(),
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                    states[adId] = ADState.LOADED
                    loadedAds[adId] = ad
                    listener?.onAdLoaded(ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    states[adId] = ADState.FAILED
                    listener?.onAdFailed("${error.code} - ${error.message}")
                }
            })
    }

    fun isNativeAdReady(adId: String): Boolean = loadedAds[adId] is NativeAd

    fun getNativeAd(adId: String): Any? = loadedAds[adId] as? NativeAd

    /**
     * Requests [count] native ads; the newest one is kept. The listener hears of the first one.
     * [startMuted], [requestMultipleImages] and [keepPrevious] tune the request: a kept
     * previous ad is not destroyed when a new one arrives.
     */
    fun loadNativeAd(
        context: Context, adId: String, listener: AdLoadResultListener?,
        startMuted: Boolean, count: Int, requestMultipleImages: Boolean, keepPrevious: Boolean
    ) {
        Log.d(TAG, "loadNativeAd $adId count=$count muted=$startMuted images=$requestMultipleImages")
        states[adId] = ADState.LOADING
        var reported = false
        val loader = AdLoader.Builder(context, adId)
            .forNativeAd { nativeAd ->
                val previous = loadedAds[adId]
                states[adId] = ADState.LOADED
                loadedAds[adId] = nativeAd
                if (!keepPrevious && previous !== nativeAd) (previous as? NativeAd)?.destroy()
                if (!reported) {
                    reported = true
                    listener?.onAdLoaded(nativeAd)
                }
            }
            .withAdListener(object : GmaAdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    states[adId] = ADState.FAILED
                    listener?.onAdFailed("${error.code} - ${error.message}")
                }

                override fun onAdImpression() {
                    listener?.onAdImpression()
                }

                override fun onAdClicked() {
                    listener?.onAdClicked()
                }
            })
            .build()
        loader.loadAds(AdRequest.Builder().build(), count.coerceAtLeast(1))
    }

    /** Bridges the events of one ad to the module-ad [AdCallback]. */
    fun createAdListener(adCallback: AdCallback, adId: String, trackItem: String): AdLoadResultListener {
        return object : AdLoadResultListener() {
            override fun onAdLoaded(ad: Any?) {
                Log.d(TAG, "$trackItem loaded $adId")
                adCallback.onAdLoaded()
            }

            override fun onAdFailed(errorMsg: String?) {
                Log.d(TAG, "$trackItem failed $adId $errorMsg")
                adCallback.onAdFailed(errorMsg ?: "unknown")
            }

            override fun onAdImpression() = adCallback.onAdImpression()
            override fun onAdClicked() = adCallback.onAdClicked()
            override fun onAdClosed() = adCallback.onAdClosed()
            override fun onAdOpened() = adCallback.onAdOpened()
            override fun onAdLeftApplication() = adCallback.onAdLeftApplication()
            override fun onAdRewarded(rewardAmount: Int, rewardItem: String?) = adCallback.onAdRewarded()
        }
    }

    companion object {
        private const val TAG = "MADAdController"

        /** Google ads are good for an hour after they load. */
        const val AD_EXPIRE_MS = 60 * 60 * 1000L

        private val shared by lazy { MADAdController() }

        @JvmStatic
        fun getInstance(): MADAdController = shared
    }
}
