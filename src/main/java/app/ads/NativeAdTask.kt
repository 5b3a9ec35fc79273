/*
 * Adapts native ads from MADAdController to AdTask, keyed by adId and carrying an adCount that is
 * passed to each load request. Like the banner task, loadAd defers its work to the main looper. If
 * an ad is already ready, it reports that ad as loaded instead of issuing a request.
 */
package app.ads

import base.AdCallback
import base.AdLogger
import android.os.Handler
import android.os.Looper
import com.game.paint.GameApplication
import com.google.android.gms.ads.nativead.NativeAd
import com.lib.ad.controllers.MADAdController

class NativeAdTask(
    adId: String,
    trackItem: String,
    val adCount: Int
) : AdTask(adId, trackItem) {

    override fun isReady(): Boolean {
        return MADAdController.getInstance().isNativeAdReady(adId)
    }

    override fun isLoading(): Boolean {
        return MADAdController.ADState.LOADING == MADAdController.getInstance().getAdState(adId)
    }

    override fun getAd(): Any? {
        return MADAdController.getInstance().getNativeAd(adId)
    }

    override fun loadAd(adCallback: AdCallback) {
        AdLogger.log(TAG, "AdmobModuleAdTask.loadAd, adId: $adId")
        // The callback can therefore arrive after loadAd returns, and always on the main thread.
        Handler(Looper.getMainLooper()).post { loadNativeAd(this, adCallback) }
    }

    override fun destroy() {
        val ad = getAd()
        // getAd is typed Any?, so only a NativeAd instance is destroyed; any other value is left
        // untouched.
        if (ad != null && ad is NativeAd) {
            ad.destroy()
        }
    }

    private companion object {
        private fun loadNativeAd(node: NativeAdTask, adCallback: AdCallback) {
            if (MADAdController.getInstance().isNativeAdReady(node.adId)) {
                adCallback.onAdLoaded()
                return
            }
            // Passes the stored adCount, plus a listener that routes results to adCallback under
            // this task's adId and trackItem.
            MADAdController.getInstance().loadNativeAd(GameApplication.getAppContext(), node.adId, MADAdController.getInstance().createAdListener(adCallback, node.adId, node.trackItem), false, node.adCount, false, false)
        }
    }
}
