/*
 * Wraps an AdMob rewarded ad as a LimitedRetryAdUnit and holds at most one loaded ad in
 * rewardedAd. load fetches and keeps an ad, reporting through the listener and the base hooks
 * onLoading, onLoaded and onLoadFailed. show displays the held ad; when none is held, it loads one
 * and shows it straight away without keeping it. RewardAdCallback clears the held ad when it is
 * dismissed or fails to show, so each ad is shown once; after a dismissal it also calls
 * loadIfAuto. The companion helpers pass rewards to the listener and paid events to AdTracker.
 */
package com.game.paint.ad

import android.app.Activity
import android.content.Context
import ad.system.LimitedRetryAdUnit
import com.game.paint.GameApplication
import com.game.paint.tracking.AdTracker
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.lib.ad.controllers.MADAdController
import sdk.GoogleSdk

class RewardAd(
    adId: String,
    autoLoad: Boolean,
    retryOnFailure: Boolean,
    val config: AdConfig? = null,
    maxRetryCount: Int = -1
) : LimitedRetryAdUnit(adId, autoLoad, retryOnFailure, maxRetryCount) {
    /**
     * Both return empty strings when no config is given.
     */
    override fun getAdType(): String = config?.adType ?: ""
    override fun getPlacement(): String = config?.placement ?: ""
    /**
     * The ad that is ready to show. It is null before any load, after a failed load, and after the
     * held ad was dismissed, failed to show or was released.
     */
    private var rewardedAd: RewardedAd? = null
    private val adLabel = "AdmobReward"
    override fun show(
        context: Context,
        listener: MADAdController.AdLoadResultListener?,
        adName: String
    ) {
        // The held ad is used only when context is an Activity; otherwise nothing happens, not
        // even a listener call.
        rewardedAd?.let { rd ->
            if (context is Activity) {
                showRewardedAd(rd, context, listener)
                // These run right after show is requested, while rewardedAd still holds the ad
                // being shown; RewardAdCallback clears it later.
                onLoading("${adLabel} loadNextAd")
                loadIfAuto(GameApplication.getInstance())
            }
        } ?: run {
            // Fallback path: the fetched ad is shown at once and never stored in rewardedAd.
            val request = AdRequest.Builder().build()
            RewardedAd.load(
                context.applicationContext,
                adId,
                request,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        rewardedAd = null
                        // The failure text is the error code, a dash, then the message.
                        listener?.onAdFailed(
                            "${error.code} - ${error.message}"
                        )
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        showRewardedAd(ad, context, listener)
                    }
                })
        }
    }

    override fun load(context: Context, listener: MADAdController.AdLoadResultListener?) {
        // Checks run in order: the SDK is initialised, then an ad is already held, then the id is
        // not blank. A held ad is reported as loaded at once with no new request. A failed check
        // goes straight to onAdFailed with a fixed message.
        if (GoogleSdk.isInitialized()) {
            if (isLoaded()) {
                listener?.onAdLoaded(rewardedAd)
            } else if (adId.isNotBlank()) {
                val request = AdRequest.Builder().build()
                onLoading(adLabel)
                RewardedAd.load(
                    context.applicationContext,
                    adId,
                    request,
                    object : RewardedAdLoadCallback() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            rewardedAd = null
                            // The listener gets only the message, while onLoadFailed gets "code -
                            // message" along with the same listener.
                            listener?.onAdFailed(adError.message)
                            onLoadFailed(
                                context.applicationContext,
                                "${adError.code} - ${adError.message}",
                                listener
                            )
                        }

                        override fun onAdLoaded(ad: RewardedAd) {
                            rewardedAd = ad
                            listener?.onAdLoaded(ad)
                            onLoaded(adLabel)
                        }
                    })
            } else listener?.onAdFailed(" ad id is blank")
        } else listener?.onAdFailed("google sdk not inited")
    }

    override fun loadAd(context: Context) {
        // Both branches call load with a null listener; only the context passed differs.
        if (rewardedAd == null) load(context.applicationContext, null)
        else load(context, null)
    }

    override fun isLoaded() = rewardedAd != null
    override fun release() {
        // With the callback detached, RewardAdCallback receives no further events from this ad.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    fun showRewardedAd(
        rd: RewardedAd,
        context: Context,
        listener: MADAdController.AdLoadResultListener?
    ) {
        // A new callback and paid listener are attached on every show, tying events to this call's
        // listener.
        rd.fullScreenContentCallback = RewardAdCallback(listener, this)
        rd.setOnPaidEventListener { adValue -> trackPaidEvent(rd, this, adValue) }
        if (context is Activity) {
            // The reward callback is separate from dismissal; notifyRewardEarned forwards the
            // reward's amount and type.
            rd.show(context) { reward ->
                notifyRewardEarned(listener, reward)
            }
        }
    }

    class RewardAdCallback(
        private val listener: MADAdController.AdLoadResultListener?,
        private val rewardAd: RewardAd
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            // Cleared before onAdClosed runs, so a listener that checks isLoaded sees no held ad.
            rewardAd.rewardedAd = null
            listener?.onAdClosed()
            rewardAd.loadIfAuto(GameApplication.getInstance())
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // A failed show drops the ad, but unlike dismissal it does not call loadIfAuto.
            rewardAd.rewardedAd = null
            listener?.onAdFailed(adError.message)
        }

        override fun onAdImpression() {
            listener?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            listener?.onAdStarted()
            // onShown gets the same label that is used for onLoading and onLoaded.
            rewardAd.onShown(rewardAd.adLabel)
        }
    }

    companion object {
        private fun notifyRewardEarned(
            listener: MADAdController.AdLoadResultListener?,
            reward: RewardItem
        ) {
            listener?.onAdRewarded(reward.amount, reward.type)
        }

        private fun trackPaidEvent(
            rd: RewardedAd,
            rewardAd: RewardAd,
            adValue: AdValue
        ) {
            // The event is logged with the ad unit id and the adLabel of this wrapper.
            AdTracker.logPaidEvent(
                rd.adUnitId,
                rewardAd.adLabel
            )
        }
    }
}
