/*
 * Keeps one shared registry of cached and display ad loaders, keyed by ModuleAdName and built from
 * a JSON config whose "adunits" array lists one object per ad name. setupByConfiguration parses
 * that config and registers loaders. If the input is empty or malformed it retries once with
 * defaultConfig, then tells every ModuleCacheListener. Each name gets one ModuleCachedAdCallback
 * and one ModuleDisplayAdCallback; loaders report to these, and they pass each event on to the
 * AdCallback lists registered through addCacheCallback and addDisplayCallback. The checkToCache
 * and checkToLoad methods act only on names whose loaders setup has already created, so setup has
 * to run first.
 */
package com.lib.ad.module

import android.text.TextUtils
import base.AdCallback
import base.AdLogger
import model.ModuleAdName
import org.json.JSONException
import org.json.JSONObject

object ModuleAdCache {

    /**
     * JSON keys read from the top-level config and from each ad-unit object inside it.
     */
    private const val adUnitsKey = "adunits"
    private const val nameKey = "name"
    private val TAG: String = ModuleAdCache::class.java.simpleName
    /**
     * Notified in registration order each time a config is applied.
     */
    private val listeners: java.util.ArrayList<ModuleCacheListener> =
        java.util.ArrayList<ModuleCacheListener>()

    var config: String = ""
    var defaultConfig: String = ""
    /**
     * The config string last applied without a JSON error; passing the identical string again is
     * ignored.
     */
    private var lastConfig: String? = ""

    /**
     * Filled only by setupByConfiguration. Entries are replaced per name by later configs but
     * never removed, so a name missing from a new config keeps its old loader. Insertion order
     * sets the order checkToCacheAllAds visits them.
     */
    private val cacheLoaders: MutableMap<ModuleAdName, ModuleCachedAdLoader> =
        java.util.LinkedHashMap<ModuleAdName, ModuleCachedAdLoader>()
    /**
     * One relay per name, created on first need and then reused, so a loader replaced by a newer
     * config still reports to the same subscriber list.
     */
    private val cacheCallbacks: MutableMap<ModuleAdName, ModuleCachedAdCallback> =
        java.util.LinkedHashMap<ModuleAdName, ModuleCachedAdCallback>()

    /**
     * Display loaders per name, filled the same way; a unit may have an entry here without having
     * a cached loader, and the reverse.
     */
    private val displayLoaders: MutableMap<ModuleAdName, ModuleDisplayAdLoader> =
        java.util.LinkedHashMap<ModuleAdName, ModuleDisplayAdLoader>()
    private val displayCallbacks: MutableMap<ModuleAdName, ModuleDisplayAdCallback> =
        java.util.LinkedHashMap<ModuleAdName, ModuleDisplayAdCallback>()

    /**
     * Subscriber lists per name, guarded by locking this map itself. The lists are
     * CopyOnWriteArrayLists, so a subscriber that removes itself during dispatch does not disturb
     * the loop already running over the list.
     */
    private val cacheCallbackLists: MutableMap<ModuleAdName, MutableList<AdCallback>> =
        java.util.LinkedHashMap<ModuleAdName, MutableList<AdCallback>>()
    private val displayCallbackLists: MutableMap<ModuleAdName, MutableList<AdCallback>> =
        java.util.LinkedHashMap<ModuleAdName, MutableList<AdCallback>>()

    /**
     * Receives events from the cached loader of one name and passes each to every subscriber
     * listed for that name at that moment. With no list for the name, the event is dropped. Only
     * onAdLoaded is logged.
     */
    class ModuleCachedAdCallback(private val moduleAdName: ModuleAdName) :
        AdCallback {
        override fun onAdLoaded() {
            AdLogger.log(
                TAG,
                "ModuleCachedAdCallback.onAdLoaded, moduleAdName: " + moduleAdName.getName()
            )
            // Subscribers run while the map lock is held, so another thread's add or remove waits
            // until dispatch ends.
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdLoaded()
                    }
                }
            }
        }

        override fun onAdFailed(error: String) {
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdFailed(error)
                    }
                }
            }
        }

        override fun onAdImpression() {
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdImpression()
                    }
                }
            }
        }

        override fun onAdClicked() {
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdClicked()
                    }
                }
            }
        }

        override fun onAdClosed() {
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdClosed()
                    }
                }
            }
        }

        override fun onAdOpened() {
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdOpened()
                    }
                }
            }
        }

        override fun onAdLeftApplication() {
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdLeftApplication()
                    }
                }
            }
        }

        override fun onAdRewarded() {
            synchronized(cacheCallbackLists) {
                val list: MutableList<AdCallback>? =
                    cacheCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdRewarded()
                    }
                }
            }
        }
    }

    /**
     * Same relay for display loaders, reading displayCallbackLists instead; it logs both loads and
     * failures.
     */
    class ModuleDisplayAdCallback(private val moduleAdName: ModuleAdName) :
        AdCallback {
        override fun onAdLoaded() {
            AdLogger.log(
                TAG,
                "ModuleDisplayAdCallback.onAdLoaded, moduleAdName: " + moduleAdName.getName()
            )
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdLoaded()
                    }
                }
            }
        }

        override fun onAdFailed(error: String) {
            AdLogger.log(TAG, "ModuleDisplayAdCallback.onAdFailed, error: $error")
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdFailed(error)
                    }
                }
            }
        }

        override fun onAdImpression() {
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdImpression()
                    }
                }
            }
        }

        override fun onAdClicked() {
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdClicked()
                    }
                }
            }
        }

        override fun onAdClosed() {
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdClosed()
                    }
                }
            }
        }

        override fun onAdOpened() {
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdOpened()
                    }
                }
            }
        }

        override fun onAdLeftApplication() {
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdLeftApplication()
                    }
                }
            }
        }

        override fun onAdRewarded() {
            synchronized(displayCallbackLists) {
                val list: MutableList<AdCallback>? =
                    displayCallbackLists.get(moduleAdName)
                if (list != null) {
                    for (callback in list) {
                        callback.onAdRewarded()
                    }
                }
            }
        }
    }

    /**
     * Passes the trigger to every cached loader in config order. Each loader compares it with its
     * own trigger mask and ignores the call while it is already loading.
     */
    fun checkToCacheAllAds(adCacheTrigger: ModuleAdCacheTrigger) {
        AdLogger.log(
            TAG,
            "checkToCacheAd, adCacheTrigger: " + adCacheTrigger
        )
        for (entry: MutableMap.MutableEntry<ModuleAdName, ModuleCachedAdLoader> in cacheLoaders.entries) {
            val adName: ModuleAdName = entry.key
            // Setup normally creates the relay already; this keeps the !! below from failing for
            // any entry without one.
            if (!cacheCallbacks.containsKey(adName)) {
                cacheCallbacks.put(adName, ModuleCachedAdCallback(adName))
            }
            val cachedAdCallback: ModuleCachedAdCallback = cacheCallbacks.get(adName)!!
            entry.value.checkToLoadCacheAd(adCacheTrigger, cachedAdCallback)
        }
    }

    /**
     * Single-name form of checkToCacheAllAds; does nothing when the config gave this name no
     * cached loader.
     */
    fun checkToCacheAd(
        moduleAdName: ModuleAdName,
        adCacheTrigger: ModuleAdCacheTrigger
    ) {
        AdLogger.log(
            TAG,
            "checkToCacheAd, moduleAdName: " + moduleAdName.getName() + ", adCacheTrigger: " + adCacheTrigger
        )
        val loader: ModuleCachedAdLoader? = cacheLoaders.get(moduleAdName)
        if (loader != null) {
            if (!cacheCallbacks.containsKey(moduleAdName)) {
                cacheCallbacks.put(moduleAdName, ModuleCachedAdCallback(moduleAdName))
            }
            val callback: ModuleCachedAdCallback = cacheCallbacks.get(moduleAdName)!!
            loader.checkToLoadCacheAd(adCacheTrigger, callback)
        }
    }

    /**
     * Starts a display load for the name through its shared relay; no trigger check is made here,
     * and an unknown name is ignored.
     */
    fun checkToLoadAd(moduleAdName: ModuleAdName) {
        AdLogger.log(
            TAG,
            "checkToLoadAd, moduleAdName: " + moduleAdName.getName()
        )
        val loader: ModuleDisplayAdLoader? = displayLoaders.get(moduleAdName)
        if (loader != null) {
            if (!displayCallbacks.containsKey(moduleAdName)) {
                displayCallbacks.put(moduleAdName, ModuleDisplayAdCallback(moduleAdName))
            }
            val callback: ModuleDisplayAdCallback = displayCallbacks.get(moduleAdName)!!
            loader.loadAd(callback)
        }
    }

    /**
     * The loader's bitmask as a binary string, e.g. "101" when waterfall units 0 and 2 hold usable
     * ads. "0" comes back both when no unit is ready and when the name has no cached loader.
     */
    fun getCacheStatus(moduleAdName: ModuleAdName): String {
        val loader: ModuleCachedAdLoader? = cacheLoaders.get(moduleAdName)
        return if (loader != null) loader.getCacheBits() else "0"
    }

    /**
     * Null when the name has no cached loader or none of its units holds a usable, unexpired ad.
     */
    fun consumeCachedAd(moduleAdName: ModuleAdName): Any? {
        val loader: ModuleCachedAdLoader? = cacheLoaders.get(moduleAdName)
        return loader?.consumeAd()
    }

    /**
     * Null when the config gave this name no display loader.
     */
    fun getDisplayAd(moduleAdName: ModuleAdName): Any? {
        val loader: ModuleDisplayAdLoader? = displayLoaders.get(moduleAdName)
        return loader?.getAd()
    }

    fun addListener(listener: ModuleCacheListener) {
        listeners.add(listener)
    }

    /**
     * Creates the name's list on first subscription, so callbacks can be registered before any
     * config is applied. Adding the same callback twice makes it receive every event twice.
     */
    fun addCacheCallback(adName: ModuleAdName, adCallback: AdCallback) {
        synchronized(cacheCallbackLists) {
            if (!cacheCallbackLists.containsKey(adName)) {
                cacheCallbackLists.put(adName, java.util.concurrent.CopyOnWriteArrayList<AdCallback>())
            }
            val list: MutableList<AdCallback>? =
                cacheCallbackLists.get(adName)
            list?.add(adCallback)
        }
    }

    fun addDisplayCallback(adName: ModuleAdName, adCallback: AdCallback) {
        synchronized(displayCallbackLists) {
            if (!displayCallbackLists.containsKey(adName)) {
                displayCallbackLists.put(adName, java.util.concurrent.CopyOnWriteArrayList<AdCallback>())
            }
            val list: MutableList<AdCallback>? =
                displayCallbackLists.get(adName)
            list?.add(adCallback)
        }
    }

    /**
     * Only stores the strings; nothing is parsed until setupWithCurrentConfig or
     * setupByConfiguration runs.
     */
    fun setConfigs(config: String, defaultConfig: String) {
        this.config = config
        this.defaultConfig = defaultConfig
    }

    /**
     * Applies the stored config with the fallback to defaultConfig enabled.
     */
    fun setupWithCurrentConfig() {
        setupByConfiguration(config, true)
    }

    /**
     * defaultByFail allows a single retry with defaultConfig. That retry is passed false, so a bad
     * or empty default ends the attempt instead of recursing again.
     */
    fun setupByConfiguration(newConfig: String?, defaultByFail: Boolean) {
        AdLogger.log(
            TAG,
            "setupByConfiguration, newConfig: $newConfig, setDefaultByFail: $defaultByFail"
        )
        // Null or empty input leaves all state unchanged unless the fallback is allowed.
        if (TextUtils.isEmpty(newConfig)) {
            if (defaultByFail) {
                setupByConfiguration(defaultConfig, false)
            }
            return  // invalid configuration
        }

        // An unchanged config is skipped entirely, and listeners are not notified.
        if (lastConfig == newConfig) {
            return  // no change
        }

        try {
            // Any JSON error, such as a missing "adunits" array or a unit without "name", stops
            // the loop. Units handled before it stay registered, while lastConfig and the
            // listeners are left untouched.
            val jsonObject: JSONObject = JSONObject(newConfig)
            val loadersArray: org.json.JSONArray =
                jsonObject.getJSONArray(adUnitsKey)
            val count: Int = loadersArray.length()
            for (x in 0..<count) {
                val adUnitObj: JSONObject = loadersArray.getJSONObject(x)
                // Names that ModuleAdName does not recognise are skipped without raising an error.
                val adName: ModuleAdName? =
                    ModuleAdName.fromName(adUnitObj.getString(nameKey))
                if (adName == null) {
                    continue
                }

                // One unit can yield a cached loader, a display loader, both or neither, and each
                // is stored on its own; a null result leaves any earlier loader for the name in
                // place.
                var loader: ModuleCachedAdLoader? =
                    ModuleCachedAdLoader.Companion.PARSER.parseLoader(adUnitObj)
                if (loader != null) {
                    cacheLoaders.put(adName, loader)
                    if (!cacheCallbacks.containsKey(adName)) {
                        cacheCallbacks.put(adName, ModuleCachedAdCallback(adName))
                    }
                }

                var displayLoader: ModuleDisplayAdLoader? =
                    ModuleDisplayAdLoader.parseLoader(adUnitObj)
                if (displayLoader != null) {
                    displayLoaders.put(adName, displayLoader)
                    if (!displayCallbacks.containsKey(adName)) {
                        displayCallbacks.put(adName, ModuleDisplayAdCallback(adName))
                    }
                }
            }

            // Recorded only after every unit has parsed, so a config that failed partway can be
            // retried with the same string.
            lastConfig = newConfig

            // Listeners also run when the applied config is the fallback default.
            for (listener: ModuleCacheListener in listeners) {
                listener.onConfigUpdated()
            }
        } catch (e: JSONException) {
            // A parse failure of the primary config falls back to defaultConfig; a failure of that
            // default is silent.
            if (defaultByFail) {
                setupByConfiguration(defaultConfig, false)
            }
        }
    }

    fun removeListener(listener: ModuleCacheListener) {
        listeners.remove(listener)
    }

    /**
     * Removing a callback that is not present, or from a name without a list, has no effect; an
     * emptied list stays in the map.
     */
    fun removeCacheCallback(adName: ModuleAdName, adCallback: AdCallback) {
        synchronized(cacheCallbackLists) {
            val list: MutableList<AdCallback>? =
                cacheCallbackLists.get(adName)
            list?.remove(adCallback)
        }
    }

    fun removeDisplayCallback(adName: ModuleAdName, adCallback: AdCallback) {
        synchronized(displayCallbackLists) {
            val list: MutableList<AdCallback>? =
                displayCallbackLists.get(adName)
            list?.remove(adCallback)
        }
    }

    /**
     * Called after a config, including the fallback default, has been applied; not called for
     * unchanged, empty or invalid input.
     */
    interface ModuleCacheListener {
        fun onConfigUpdated()
    }
}
