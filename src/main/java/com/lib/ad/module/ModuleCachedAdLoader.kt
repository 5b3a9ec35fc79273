/*
 * Loads ads for one ModuleAdName through a waterfall of units tried one at a time in config order,
 * and hands out the first loaded, unexpired ad. A run starts only when the trigger flag shares a
 * bit with the cacheTrigger mask. Each unit gets a Handler timeout that moves on to the next unit
 * if no answer arrives in time. WaterfallAdCallback ends the run on the first success or on a
 * failure with no units left.
 */
package com.lib.ad.module

import com.game.paint.tracking.AnalyticsTracker
import android.os.Bundle
import android.os.Handler
import com.game.paint.GameApplication
import base.AdCallback
import base.AdLogger
import java.util.LinkedList
import model.ModuleAdName
import org.json.JSONException
import org.json.JSONObject

class ModuleCachedAdLoader(val moduleAdName: ModuleAdName) {
    /**
     * Bitmask from the config. With a mask of 6, a trigger flag of 2 gives 6 and 2 = 2 and starts
     * a load, while a flag of 1 gives 0 and does not.
     */
    private var cacheTrigger = 0
    private var isLoading = false

    private val waterfall = ArrayList<ModuleWaterfallUnit>()
    /**
     * Bound to the Looper of the thread that creates the loader, so timeouts run on that thread.
     */
    private val handler = Handler()
    private val taskQueue: LinkedList<ModuleWaterfallUnit> = LinkedList()
    /**
     * Timeout runnable of the unit now loading; onAdFailed compares against it to ignore units
     * that have already been passed over.
     */
    private var currentRunnable: Runnable? = null

    fun checkToLoadCacheAd(
        adCacheTrigger: ModuleAdCacheTrigger,
        cacheCallback: AdCallback
    ) {
        AdLogger.log(
            TAG,
            "ModuleCachedAdLoader.checkToLoadCacheAd: " + moduleAdName.getName() + ", isLoading: " + isLoading + ", adCacheTrigger: " + adCacheTrigger
        )
        if (isLoading) {
            return
        }

        val triggerValue: Int = adCacheTrigger.getFlag()
        if ((triggerValue and this.cacheTrigger) > 0) {
            startLoading(cacheCallback)
        }
    }

    // Bit i is set when waterfall unit i holds a usable ad.
    fun getCacheBits(): String {
        var result = 0
        var i = 0
        for (unit in waterfall) {
            if (unit.isLoaded() && !unit.isExpired()) {
                result = result + (1 shl i)
            }

            i++
        }

        // With units 0 and 2 ready out of three, the result is 1 + 4 = 5, returned as "101".
        return Integer.toBinaryString(result)
    }

    /**
     * Scans in waterfall order, so an earlier unit wins. Each hand-out logs a consume_ad event
     * with the unit's ad id and the current cache bits.
     */
    fun consumeAd(): Any? {
        for (unit in waterfall) {
            if (unit.isLoaded() && !unit.isExpired()) {
                val ad = unit.getAd()
                val bundle = Bundle()
                bundle.putString("ad_id", unit.getAdId())
                bundle.putString("ad_request_type", "serial")
                bundle.putString("ad_cache_info", ModuleAdCache.getCacheStatus(moduleAdName))
                AnalyticsTracker.logEvent(GameApplication.getContext(), "ad", moduleAdName.getPlacement(), "consume_ad", bundle)
                return ad
            }
        }
        return null
    }

    private fun startLoading(callback: AdCallback) {
        isLoading = true
        // Every run restarts from the top of the waterfall.
        taskQueue.clear()
        taskQueue.addAll(waterfall)

        scheduleNextTask(callback)
    }

    private fun scheduleNextTask(callback: AdCallback) {
        val task: ModuleWaterfallUnit? = taskQueue.poll()
        AdLogger.log(TAG, "loadNextTask: " + task)
        if (task != null) {
            val runnable = Runnable { runNextTask(callback) }
            // Set before loadAd, so a unit that fails synchronously still passes the identity
            // check in onAdFailed.
            currentRunnable = runnable
            val timeout = task.getTimeout()
            task.loadAd(WaterfallAdCallback(task, this, runnable, callback))
            handler.postDelayed(runnable, timeout)
        } else {
            isLoading = false
        }
    }

    private fun runNextTask(callback: AdCallback) {
        AdLogger.log(TAG, "loadNextRunnable.run: " + moduleAdName.getName())
        // Timeout path: if the timed-out unit was the last one, the run ends with "timeout";
        // otherwise the next unit starts.
        if (taskQueue.isEmpty()) {
            currentRunnable = null
            isLoading = false
            callback.onAdFailed("timeout")
            return
        }
        scheduleNextTask(callback)
    }

    class WaterfallAdCallback(
        private val unit: ModuleWaterfallUnit,
        private val loader: ModuleCachedAdLoader,
        private val runnable: Runnable,
        private val adCallback: AdCallback
    ) : AdCallback {
        /**
         * The first success ends the run: its timeout is cancelled and the remaining units are
         * discarded.
         */
        override fun onAdLoaded() {
            AdLogger.log(TAG, "onAdLoaded: $unit")
            loader.handler.removeCallbacks(runnable)
            loader.taskQueue.clear()
            loader.isLoading = false
            adCallback.onAdLoaded()
        }

        override fun onAdFailed(error: String) {
            AdLogger.log(TAG, "onAdFailed: " + unit + ", error: " + error)
            // Drops failures from a unit whose timeout has already fired and handed over to a
            // later unit.
            if (loader.currentRunnable !== runnable) {
                return
            }
            loader.handler.removeCallbacks(runnable)
            if (loader.taskQueue.isEmpty()) {
                loader.isLoading = false
                adCallback.onAdFailed(error)
            } else {
                loader.scheduleNextTask(adCallback)
            }
        }

        override fun onAdImpression() {
            adCallback.onAdImpression()
        }

        override fun onAdClicked() {
            adCallback.onAdClicked()
        }

        override fun onAdClosed() {
            adCallback.onAdClosed()
        }

        override fun onAdOpened() {
            adCallback.onAdOpened()
        }

        override fun onAdLeftApplication() {
            adCallback.onAdLeftApplication()
        }

        override fun onAdRewarded() {
            adCallback.onAdRewarded()
        }
    }

    class ModuleCachedAdLoaderParser {
        fun parseLoader(adLoaderObj: JSONObject): ModuleCachedAdLoader? {
            try {
                val adName: ModuleAdName? = ModuleAdName.fromName(adLoaderObj.getString("name"))
                if (adName == null) {
                    return null
                }

                val loader = ModuleCachedAdLoader(adName)

                // With cache_switch missing or 0, the loader keeps mask 0 and an empty waterfall,
                // so it never loads and reports "0".
                val cacheSwitch = if (adLoaderObj.has(CACHE_SWITCH_KEY)) adLoaderObj.getInt(
                    CACHE_SWITCH_KEY
                ) else 0
                if (cacheSwitch == 0) {
                    return loader
                }

                loader.cacheTrigger =
                    if (adLoaderObj.has(CACHE_TRIGGER_KEY)) adLoaderObj.getInt(CACHE_TRIGGER_KEY) else 0

                if (adLoaderObj.has(CACHE_WATERFALL_KEY)) {
                    val waterfallArray = adLoaderObj.getJSONArray(CACHE_WATERFALL_KEY)
                    val waterfallCount = waterfallArray.length()
                    for (x in 0..<waterfallCount) {
                        val waterfallObj = waterfallArray.getJSONObject(x)
                        // Rejected units are skipped. The rest keep their array order, which sets
                        // both the try order and the bit positions in getCacheBits.
                        val unit = ModuleWaterfallUnit.parseUnit(
                            waterfallObj,
                            adName
                        )
                        if (unit != null) {
                            loader.waterfall.add(unit)
                        }
                    }
                }

                return loader
            } catch (e: JSONException) {
                return null
            }
        }
    }

    companion object {
        val PARSER: ModuleCachedAdLoaderParser = ModuleCachedAdLoaderParser()
        private const val CACHE_SWITCH_KEY = "cache_switch"
        private const val CACHE_TRIGGER_KEY = "cache_trigger"
        private const val CACHE_WATERFALL_KEY = "cache_waterfall"
        private val TAG: String = ModuleCachedAdLoader::class.java.simpleName
    }
}
