/*
 * Adapts ads held by OXAdManager to the AdTask contract, delegating every call to that manager by
 * adId. Load events reach the caller's AdCallback through a BidderAdListener, and destroy asks the
 * manager to release the ad.
 */
package app.ads

import base.AdCallback
import base.AdLogger
import android.view.View
import com.lib.ad.utils.OXAdManager

class BidderAdTask(
    adId: String,
    trackItem: String
) : AdTask(adId, trackItem) {

    override fun isReady(): Boolean {
        return OXAdManager.isAdReady(adId)
    }

    override fun isLoading(): Boolean {
        return OXAdManager.isAdLoading(adId)
    }

    override fun getAd(): View? {
        return OXAdManager.getAdView(adId)
    }

    override fun loadAd(adCallback: AdCallback) {
        AdLogger.log(TAG, "BidderModuleAdTask.loadAd, adId: $adId")
        OXAdManager.loadAd(adId, trackItem, BidderAdListener(adCallback))
    }

    override fun destroy() {
        OXAdManager.destroyAd(adId)
    }
}
