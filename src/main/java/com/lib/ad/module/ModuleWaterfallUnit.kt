/*
 * Wraps one ad task with a wait time and a lifetime. loadAd passes the caller's callback through
 * but stamps the load time on success, and isExpired compares that stamp with the lifetime.
 * parseUnit builds the task from the JSON type and fills in defaults when the timeout or expiry is
 * missing.
 */
package com.lib.ad.module

import app.ads.AdTask
import app.ads.AdxBannerAdTask
import app.ads.AdxInterstitialAdTask
import app.ads.BidderAdTask
import app.ads.NativeAdTask
import base.AdCallback
import com.google.android.gms.ads.AdSize
import model.ModuleAdName
import org.json.JSONException
import org.json.JSONObject

/**
 * One ad unit of a module waterfall: {"type": native|adx_banner|adx_inter|bidder, "id",
 * "timeout" (ms to wait before the next unit), "expire" (ms a loaded ad stays usable), "count"}.
 */
class ModuleWaterfallUnit(
    private val task: AdTask,
    private val timeoutMs: Long,
    private val expireMs: Long
) {
    private var loadedAt = 0L

    fun getAdId(): String = task.adId

    fun getTimeout(): Long = timeoutMs

    fun isLoaded(): Boolean = task.isReady()

    /**
     * A unit never loaded through loadAd keeps loadedAt at 0 and never counts as expired. With the
     * default, an ad loaded at time T expires once more than 3,600,000 ms have passed.
     */
    fun isExpired(): Boolean = loadedAt > 0 && System.currentTimeMillis() - loadedAt > expireMs

    fun getAd(): Any? = task.getAd()

    fun loadAd(callback: AdCallback) {
        // Delegation forwards every other callback unchanged, so only a successful load is
        // intercepted.
        task.loadAd(object : AdCallback by callback {
            override fun onAdLoaded() {
                loadedAt = System.currentTimeMillis()
                callback.onAdLoaded()
            }
        })
    }

    override fun toString(): String = "ModuleWaterfallUnit(${task.javaClass.simpleName}, ${task.adId})"

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 10_000L
        private const val DEFAULT_EXPIRE_MS = 60 * 60 * 1000L

        /** The unit described by [obj], or null when its type or id is missing or unknown. */
        fun parseUnit(obj: JSONObject, adName: ModuleAdName): ModuleWaterfallUnit? {
            return try {
                val adId = obj.getString("id")
                val trackItem = adName.getPlacement()
                // Any other type returns null. A missing id or type throws JSONException, which is
                // also caught and turned into null.
                val task: AdTask = when (obj.getString("type")) {
                    "native" -> NativeAdTask(adId, trackItem, obj.optInt("count", 1))
                    "adx_banner" -> AdxBannerAdTask(adId, trackItem, AdSize.BANNER)
                    "adx_inter" -> AdxInterstitialAdTask(adId, trackItem)
                    "bidder" -> BidderAdTask(adId, trackItem)
                    else -> return null
                }
                ModuleWaterfallUnit(
                    task,
                    obj.optLong("timeout", DEFAULT_TIMEOUT_MS),
                    obj.optLong("expire", DEFAULT_EXPIRE_MS)
                )
            } catch (e: JSONException) {
                null
            }
        }
    }
}
