/*
 * Adapts an interstitial ad from MADAdController to AdTask, looking up readiness, loading state
 * and the ad itself by adId. Unlike the banner and native tasks, loadAd calls the controller
 * directly on the calling thread and does not check readiness first. destroy does nothing.
 */
package app.ads

import base.AdCallback
import base.AdLogger
import com.game.paint.GameApplication
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.lib.ad.controllers.MADAdController

class AdxInterstitialAdTask(
    adId: String,
    trackItem: String
) : AdTask(adId, trackItem) {

    override fun isReady(): Boolean {
        return MADAdController.getInstance().isInterstitialAdReady(adId)
    }

    override fun isLoading(): Boolean {
        return MADAdController.getInstance().isInterstitialAdLoading(adId)
    }

    override fun getAd(): AdManagerInterstitialAd? {
        return MADAdController.getInstance().getInterstitialAd(adId)
    }

    override fun loadAd(adCallback: AdCallback) {
        AdLogger.log(TAG, "AdxInsModuleAdTask.loadAd, adId: $adId")
        MADAdController.getInstance().loadInterstitialAd(GameApplication.getAppContext(), adId, MADAdController.getInstance().createAdListener(adCallback, adId, trackItem))
    }

    override fun destroy() {
    }
}
