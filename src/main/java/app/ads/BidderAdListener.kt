/*
 * Forwards OXAdManager load events to an AdCallback: errors pass only their message, shows become
 * impressions, and success becomes loaded.
 */
package app.ads

import base.AdCallback
import com.lib.ad.utils.OXAdManager

class BidderAdListener(private val adCallback: AdCallback) : OXAdManager.LoadListener {

    override fun onError(error: Throwable) {
        adCallback.onAdFailed(error.message)
    }

    override fun onShow() {
        adCallback.onAdImpression()
    }

    override fun onClick() {
        adCallback.onAdClicked()
    }

    override fun onSuccess() {
        adCallback.onAdLoaded()
    }
}
