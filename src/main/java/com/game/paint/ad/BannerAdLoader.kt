/*
 * Loads banners for a list of ad wrappers in priority order and reports a single result: the first
 * loaded wrapper in list order, or a failure once every wrapper has failed. Each BannerLoadTask
 * tracks the status of one wrapper and asks the bound BannerListener to do the actual loading.
 * Every load result triggers checkLoadedAd, which scans the tasks in order. bindListener has to be
 * called before loadAds, because a task does not start without a listener. Loads run either all at
 * once or, when the application asks for sequential loading, one after another.
 */
package com.game.paint.ad

import android.text.TextUtils
import com.game.paint.GameApplication
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController

class BannerAdLoader(private val adWrapperList: List<AdWrapper>) {
    companion object BannerLoaderCompanion {
        const val STATUS_LOADING = 0
        const val STATUS_LOADED = 1
        const val STATUS_FAILED = 2
    }

    /**
     * Built once in init, in the order of adWrapperList, which sets the priority that
     * checkLoadedAd follows.
     */
    private val loadTasks = mutableListOf<BannerLoadTask>()
    /**
     * Limits the listener to one onSuccess or onFail per loadAds round; loadAds resets it.
     */
    private var callbackSent = false
    var listener: BannerListener? = null

    init {
        loadTasks.clear()
        for (adInfo in adWrapperList) {
            // Wrappers with an empty id get no task, so they never count as loading, loaded or
            // failed.
            if (!TextUtils.isEmpty(adInfo.adId)) {
                loadTasks.add(BannerLoadTask(adInfo, this))
            } else {
                LogUtils.warn("tag_ad", "$adInfo id is Empty not will load")
            }
        }
    }

    interface BannerListener {
        fun onSuccess(adView: Any?, adWrapper: AdWrapper?)

        fun onFail(msg: String?)

        fun loadBanner(adWrapper: AdWrapper?, adCallback: MADAdController.AdLoadResultListener?)

        fun onAdsChanged()
    }

    /**
     * Synchronized so that results from several tasks are checked one at a time. A task still
     * loading ahead of a loaded one makes it wait. For example, with [failed, loading, loaded]
     * nothing is sent yet; once the second task fails, the third task's view goes to onSuccess.
     */
    @Synchronized
    fun checkLoadedAd() {
        LogUtils.debug("tag_ad", "checkLoadedAd alreadyCallback=" + callbackSent)
        if (callbackSent) {
            return
        }
        for (loadTask in loadTasks) {
            LogUtils.debug("tag_ad", "banner checkLoadedAd $loadTask")
            when (loadTask.status) {
                STATUS_LOADING -> {
                    LogUtils.debug("tag_ad", "banner STATUS_LOADING ${loadTask.adWrapper}")
                    return
                }

                STATUS_LOADED -> {
                    LogUtils.debug("tag_ad", "banner STATUS_LOADED onSuccess ${loadTask.adWrapper}")
                    listener?.onSuccess(loadTask.adView, loadTask.adWrapper)
                    callbackSent = true
                    return
                }

                STATUS_FAILED -> {
                    LogUtils.debug("tag_ad", "banner STATUS_FAILED ${loadTask.adWrapper}")
                    continue
                }
            }
        }
        LogUtils.debug("tag_ad", "onFail")
        callbackSent = true
        listener?.onFail("no ad loaded")
    }

    fun notifyAdsChanged() {
        listener?.onAdsChanged()
    }

    fun bindListener(listener: BannerListener?) {
        this.listener = listener
    }

    fun loadAds() {
        callbackSent = false
        // With no tasks, the scan finds nothing and onFail is sent at once.
        if (loadTasks.isEmpty()) {
            checkLoadedAd()
            return
        }
        if (!GameApplication.isSequentialLoad()) {
            for (task in loadTasks) {
                task.startLoad()
            }
        } else {
            // Sequential mode starts only the first task; loadAdAt moves on after each failure.
            loadAdAt(0)
        }
    }

    // Loads the tasks one after another, moving on to the next one when a load fails.
    fun loadAdAt(index: Int) {
        // getOrNull ends the chain quietly after the last index. The failure itself still reaches
        // checkLoadedAd through the task's own callback.
        val loadTask = loadTasks.getOrNull(index)
        loadTask?.startLoad(object : MADAdController.AdLoadResultListener() {
            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                loadAdAt(index + 1)
            }
        })
    }

    fun destroy() {
        listener = null
        // Destroys any views still held. After the clear, late load results find their task gone.
        for (task in loadTasks) {
            destroyAdView(task.adView)
            task.adView = null
        }
        loadTasks.clear()
    }

    /**
     * Tries each known view type in turn; any other type, including null, is ignored.
     */
    private fun destroyAdView(adView: Any?) {
        (adView as? com.google.android.gms.ads.nativead.NativeAdView)?.destroy()
        (adView as? com.applovin.mediation.ads.MaxAdView)?.destroy()
        (adView as? com.google.android.gms.ads.AdView)?.destroy()
        (adView as? com.pubmatic.sdk.openwrap.banner.POBBannerView)?.destroy()
        (adView as? com.google.android.gms.ads.admanager.AdManagerAdView)?.destroy()
    }

    /**
     *  每一个加载的状态
     */
    class BannerLoadTask(val adWrapper: AdWrapper, var adLoader: BannerAdLoader) {
        /**
         * Starts as loading, so a task that has not started yet still stops checkLoadedAd from
         * moving past it.
         */
        var status: Int = STATUS_LOADING
        var adView: Any? = null

        init {
            LogUtils.debug("banner", " LoadAdTask $this")
        }

        private val adCallback = object : MADAdController.AdLoadResultListener() {
            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                LogUtils.debug("banner", "LoadAdTask adCallback AdFailed $adWrapper $msg")
                status = STATUS_FAILED
                adLoader.checkLoadedAd()

            }

            override fun onAdLoaded(adView: Any?) {
                super.onAdLoaded(adView)
                LogUtils.debug("banner", "LoadAdTask adCallback AdLoaded $adWrapper")
                status = STATUS_LOADED
                // A result that arrives after destroy finds the task no longer listed, so the view
                // is destroyed instead of kept.
                if (!adLoader.loadTasks.contains(this@BannerLoadTask)) {
                    adLoader.destroyAdView(adView)
                    return
                }
                this@BannerLoadTask.adView = adView
                adLoader.checkLoadedAd()
            }
        }

        fun startLoad(listener: MADAdController.AdLoadResultListener? = null) {
            // Without a bound listener nothing loads and the status is left unchanged.
            adLoader.listener?.let {
                status = STATUS_LOADING
                it.loadBanner(adWrapper, object : MADAdController.AdLoadResultListener() {
                    override fun onAdFailed(msg: String?) {
                        super.onAdFailed(msg)
                        // The caller's listener hears only failures, and it hears them before the
                        // task records its own status; successes go only to the task callback.
                        listener?.onAdFailed(msg)
                        adCallback.onAdFailed(msg)
                    }

                    override fun onAdLoaded(adView: Any?) {
                        super.onAdLoaded(adView)
                        adCallback.onAdLoaded(adView)
                    }
                })
            }
        }
    }


}
