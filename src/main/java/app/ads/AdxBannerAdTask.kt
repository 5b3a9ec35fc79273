/*
 * Adapts a banner ad from MADAdController to the AdTask contract, keyed by adId. State and view
 * lookups go straight to the controller. loadAd posts its work to the main looper. That work
 * either reports success at once when a banner is already ready, or asks the controller to load
 * one with the stored adSize.
 */
package app.ads

import base.AdCallback
import base.AdLogger
import android.os.Handler
import android.os.Looper
import com.game.paint.GameApplication
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.lib.ad.controllers.MADAdController

class AdxBannerAdTask(
    adId: String,
    trackItem: String,
    val adSize: AdSize
) : AdTask(adId, trackItem) {

    override fun isReady(): Boolean {
        return MADAdController.getInstance().isBannerAdReady(adId)
    }

    override fun isLoading(): Boolean {
        return MADAdController.ADState.LOADING == MADAdController.getInstance().getAdState(adId)
    }

    override fun getAd(): AdManagerAdView? {
        return MADAdController.getInstance().getBannerAdView(adId)
    }

    override fun loadAd(adCallback: AdCallback) {
        AdLogger.log(TAG, "AdxModuleAdTask.loadAd, adId: $adId")
        // Posting defers the work to the main thread, so adCallback may fire only after loadAd has
        // returned.
        Handler(Looper.getMainLooper()).post { loadBannerAd(this, adCallback) }
    }

    override fun destroy() {
        val baseAdView: BaseAdView? = getAd()
        if (baseAdView != null) {
            baseAdView.destroy()
        }
    }

    private companion object {
        private fun loadBannerAd(node: AdxBannerAdTask, adCallback: AdCallback) {
            // A banner already held for this adId is reported as loaded without issuing a new
            // request.
            if (MADAdController.getInstance().isBannerAdReady(node.adId)) {
                adCallback.onAdLoaded()
                return
            }
            MADAdController.getInstance().loadBannerAd(
                GameApplication.getAppContext(), node.adId,
                MADAdController.getInstance().createAdListener(adCallback, node.adId, node.trackItem),
                "ADX_NOT_INTERESTED", node.adSize
            )
        }
    }
}
