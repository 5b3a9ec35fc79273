package com.lib.ad.module

import android.os.Handler
import android.os.Looper
import base.AdCallback
import model.ModuleAdName
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the ad a module shows now: the units of "display_waterfall" one after another until one
 * loads, each given its timeout before the next is tried. [getAd] gives the first unit's ad that is
 * loaded and not expired.
 */
class ModuleDisplayAdLoader(private val units: List<ModuleWaterfallUnit>) {
    private val handler = Handler(Looper.getMainLooper())
    private var currentTimeout: Runnable? = null

    fun getAd(): Any? = units.firstOrNull { it.isLoaded() && !it.isExpired() }?.getAd()

    fun loadAd(callback: AdCallback) {
        loadFrom(0, callback)
    }

    private fun loadFrom(index: Int, callback: AdCallback) {
        val unit = units.getOrNull(index) ?: return callback.onAdFailed("no ad loaded")
        val timeout = Runnable { loadAfter(index, callback, "timeout") }
        currentTimeout = timeout
        handler.postDelayed(timeout, unit.getTimeout())
        unit.loadAd(object : AdCallback by callback {
            override fun onAdLoaded() {
                handler.removeCallbacks(timeout)
                callback.onAdLoaded()
            }

            override fun onAdFailed(error: String?) {
                // A unit that already timed out was passed over.
                if (currentTimeout !== timeout) return
                handler.removeCallbacks(timeout)
                loadAfter(index, callback, error)
            }
        })
    }

    /** The next unit after [index], or the failure when it was the last. */
    private fun loadAfter(index: Int, callback: AdCallback, error: String?) {
        if (index + 1 < units.size) loadFrom(index + 1, callback) else callback.onAdFailed(error)
    }

    companion object {
        private const val DISPLAY_WATERFALL_KEY = "display_waterfall"

        /** The display loader of one "adunits" entry, or null when it has no display units. */
        fun parseLoader(obj: JSONObject): ModuleDisplayAdLoader? {
            return try {
                val adName = ModuleAdName.fromName(obj.getString("name")) ?: return null
                if (!obj.has(DISPLAY_WATERFALL_KEY)) return null
                val array = obj.getJSONArray(DISPLAY_WATERFALL_KEY)
                val units = (0 until array.length()).mapNotNull {
                    ModuleWaterfallUnit.parseUnit(array.getJSONObject(it), adName)
                }
                if (units.isEmpty()) null else ModuleDisplayAdLoader(units)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
