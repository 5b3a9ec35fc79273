/*
 * Defines the shared contract for an ad source keyed by adId: state queries, ad retrieval,
 * callback-driven loading and release.
 */
package app.ads

import base.AdCallback

abstract class AdTask(
    val adId: String,
    val trackItem: String
) {

    abstract fun isReady(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun getAd(): Any?
    abstract fun loadAd(adCallback: AdCallback)
    abstract fun destroy()

    companion object {
        val TAG: String = AdTask::class.java.simpleName
    }
}
