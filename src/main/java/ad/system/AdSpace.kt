/*
 * Wraps a prioritised list of ad units as one ad slot. load hands the units with a non-empty id to
 * a ConcurrentLoader and reports the first outcome (loaded, failed or an optional countdown
 * timeout) to one listener. show plays the first loaded unit in list order through
 * AdSpaceCallback. Per-scene settings live in the shared configs map, filled by putConfig or
 * setConfig. The callback records each show start in the shared lastShownTimes map, which the
 * canShow checks read to apply the frequency and minimum-interval limits.
 */
package ad.system

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import com.lib.ad.controllers.MADAdController
import com.library.ad_system.State
import java.util.concurrent.atomic.AtomicBoolean

class AdSpace(var adUnits: List<AdUnit>) : AdLoader {
    var adName = ""
    var adId = ""
    /**
     * Shared cap counter. canShowFor and canShowWithLimits overwrite its adName and frequency
     * before asking it, and a started show of a unit that is not a LimitedRetryAdUnit resets it.
     */
    var frequency = ShowFrequency(1)
        get() {

            return field
        }
    /**
     * Minimum gap read by canShowNow only; canShowFor and putConfig use the interval stored in
     * configs instead.
     */
    var intervalSeconds: Long? = null
    /**
     * Appears in toString only; loadAds takes its timeout from configs[adName], not from this
     * field.
     */
    var timeoutSecond: Int? = null
    var running = false
        get() = field
    private var timeoutTimer: CountDownTimer? = null
    /**
     * Built once from the constructor list, skipping units with a null or empty adId, so assigning
     * adUnits later does not change it; show, load, isLoaded and release all work on this list.
     */
    private val loadableAdUnits = adUnits.filter { !TextUtils.isEmpty(it.adId) }
    /**
     * Last load failure reason, where "unknow" marks none; the timeout handler replaces only that
     * marker with "timeout".
     */
    private var failReason = "unknow"
    /**
     * Set when a load starts and cleared by the loader's success or failure callback.
     */
    private var loading = AtomicBoolean(false)

    /**
     * Falls back to "inter" when the scene has no stored config.
     */
    fun getAdType(adName: String): String = configs[adName]?.adType ?: "inter"

    fun getConfig(adName: String) = configs[adName]

    /**
     * Makes adName this space's current scene and stores a fresh config under it, replacing any
     * earlier one; canShowFor later reads its caps and loadAds its timeout.
     */
    fun putConfig(
        adType: String = "",
        adName: String,
        frequency: Int = 1,
        intervalSeconds: Long? = null,
        timeoutSecond: Int? = null
    ) {
        this.adName = adName
        val adSpaceConfig = AdSpaceConfig(
            adType = adType,
            adName = adName,
            frequency = frequency,
            intervalSeconds = intervalSeconds,
            timeoutSecond = timeoutSecond
        )
        configs[adName] = adSpaceConfig
    }

    /** The scene id set with [setConfig], for the logs; -1 when none. */
    var sceneId = -1

    /** Names this space for the scene [adName] with the default caps, tagged with [sceneId]. */
    fun setConfig(adType: String, adName: String, sceneId: Int) {
        this.sceneId = sceneId
        AdLog.debug("setConfig $adType $adName sceneId=$sceneId")
        putConfig(adType = adType, adName = adName)
    }

    override fun show(context: Context, listener: MADAdController.AdLoadResultListener?, adName: String) {
        // An empty scene name falls back to the current adName.
        showAd(context, listener, loadableAdUnits, adName.ifEmpty { this.adName })
    }

    override fun load(context: Context, listener: MADAdController.AdLoadResultListener?) {
        AdLog.verbose(" ${adName} load callback")
        // Units are loaded with the application context rather than the caller's context.
        loadAds(context.applicationContext, listener, loadableAdUnits)
    }

    override fun isLoaded(): Boolean {
        return loadableAdUnits.any { it.isLoaded() }
    }

    private fun showAd(context: Context, listener: MADAdController.AdLoadResultListener?, adIdList: List<AdUnit>, adName: String) {
        AdLog.debug(" ${adName} showInternal")
        if (adIdList.isEmpty()) {
            AdLog.debug(" ${adName} adId empty ")
            listener?.onAdFailed("ad empty")
            return
        }
        // the loaded unit that comes first in the list
        val min =  adIdList.filter { it.isLoaded() }.minByOrNull { adIdList.indexOf(it) }
        if (min == null) {
            listener?.onAdFailed("No loaded ad available")
            return
        }

        // The shown state is logged before the unit's show call, tagged "scene,unitId".
        AdSystemHolder.delegate?.logAdSpaceStates("$adName,${min.adId}", State.Shown)
        min.show(context, AdSpaceCallback(adName, this, listener, min))
    }

    /**
     * Forwards every event to the caller's listener, adding bookkeeping when the ad starts and
     * when it is clicked.
     */
    class AdSpaceCallback (private val adName: String, private val adSpace: AdSpace, private val listener: MADAdController.AdLoadResultListener?, private val adUnit: AdUnit) : MADAdController.AdLoadResultListener() {
        override fun onAdClosed() {
            listener?.onAdClosed()
        }

        override fun onAdStarted() {
            listener?.onAdStarted()
            // Units that are not LimitedRetryAdUnit get an immediate reward of amount 1 with no
            // item, and they reset the frequency counter when the ad starts.
            if (adUnit !is LimitedRetryAdUnit) {
                listener?.onAdRewarded(1, null)
                adSpace.frequency.reset()
            }
            // Keyed by the scene name, so canShowFor and canShowWithLimits measure their interval
            // from this start.
            lastShownTimes[adName] = System.currentTimeMillis()
        }

        override fun onAdImpression() {
            listener?.onAdImpression()
        }

        override fun onAdFailed(errorMsg: String?) {
            listener?.onAdFailed(errorMsg)
        }

        override fun onAdOpened() {
            listener?.onAdOpened()
        }

        override fun onAdLoaded(ad: Any?) {
            listener?.onAdLoaded(ad)
        }

        override fun onAdLeftApplication() {
            listener?.onAdLeftApplication()
        }

        override fun onAdRewarded(rewardAmount: Int, rewardItem: String?) {
            listener?.onAdRewarded(rewardAmount, rewardItem)
        }

        override fun onAdClicked() {
            ToastQueue.logAdClick("$adName ${adSpace.adId} ${adSpace.firstAdId} ")
            listener?.onAdClicked()
        }
    }

    private fun loadAds(
        context: Context,
        listener: MADAdController.AdLoadResultListener?,
        adIdList: List<AdUnit>
    ) {
        // First outcome wins: the timer, onLoaded and onFail all check and set done, so the
        // listener hears at most one of loaded, failed or timeout for this load.
        var done = false
        loading.set(true)
        AdLog.debug(" ${adName} loadInternal ")
        if (adIdList.isEmpty()) {
            AdLog.debug(" ${adName} adId empty ")
            listener?.onAdFailed("ad empty")
            return
        }

        // The timeout comes from the config of the current adName, and with none no timer is made.
        // Example: timeoutSecond 5 builds a 5000 ms timer that ticks each second.
        val timeout = configs[adName]?.timeoutSecond
        timeout?.let {
            // Any timer left from an earlier load is cancelled before the new one replaces it.
            timeoutTimer?.cancel()
            timeoutTimer = null
            timeoutTimer = object : CountDownTimer(it * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    AdLog.verbose("$adName load timeout isLoaded()")

                    // If a unit is already loaded when the countdown ends, no timeout is reported.
                    if (!isLoaded()) {
                        if (!done) {
                            done = true
                            if (failReason == "unknow") { failReason = "timeout" }

                            AdSystemHolder.delegate?.logAdMessage(adName, failReason)
                            listener?.onAdFailed("timeout")
                            AdSystemHolder.delegate?.logAdSpaceStates(adName, State.Failed, "timeout")
                        }
                    }
                    timeoutTimer?.cancel()
                    timeoutTimer = null
                }
            }
        }

        val loader = ConcurrentLoader(adName, adIdList)
        loader.setListener(object : ConcurrentLoader.Listener {
            override fun onStartLoading(unit: AdUnit?, adListener: MADAdController.AdLoadResultListener?) {

                if (timeoutTimer == null) {
                    AdLog.verbose("${adName} start load without countDownTimer")
                } else {
                    AdLog.verbose("${adName} start load with countDownTimer")
                }

                // The countdown starts when the loader begins loading a unit, not when loadAds is
                // called.
                timeoutTimer?.start()

                ToastQueue.logAdClick("$adName $adId $firstAdId ")

                unit?.load(context, adListener)
                adListener?.onAdClicked()
            }

            override fun onLoaded(resultAd: Any?, unit: AdUnit?) {
                loading.set(false)
                AdLog.debug("${adName} load success")

                if (!done) {
                    done = true
                    timeoutTimer?.cancel()
                    listener?.onAdLoaded(resultAd)

                    ToastQueue.logAdFailure("$adName $adId $firstAdId ")
                    AdSystemHolder.delegate?.logAdSpaceStates(adName, State.Loaded)
                }
            }

            override fun onFail(reason: String?) {
                loading.set(false)
                // A null reason is stored as the "unknow" marker.
                failReason = reason ?: "unknow"
                AdLog.error("${adName} load failure")

                ToastQueue.logAdFailure("$adName $adId $firstAdId ")

                if (!done) {
                    done = true
                    timeoutTimer?.cancel()
                    listener?.onAdFailed(reason)
                    AdSystemHolder.delegate?.logAdSpaceStates(adName, State.Failed, reason)
                }
            }
        })

        // Exceptions from loadAll are caught and dropped, so the listener hears only what the
        // loader or the timer reports.
        try {
            loader.loadAll()
        } catch (e: Exception) {}
    }

    override fun toString(): String {
        return "AdSpace(adName='$adName', showFrequency=${frequency}, timeoutSecond=$timeoutSecond," +
                "availableAdUnitList=${loadableAdUnits}" +
                ")"
    }

    /**
     * Passes when the frequency check allows it and the time test passes. The time test passes if
     * intervalSeconds is unset, if no show is recorded under adName, or if the gap since the last
     * show is at least intervalSeconds. Example: an interval of 30 with the last show 20 s ago
     * gives 30 <= 20, which is false, and a show is recorded, so the result is false.
     */
    fun canShowNow(activityRunning: Boolean): Boolean {
        val frequencyOk = frequency.shouldShow(activityRunning)
        val lastTime = lastShownTimes[adName]
        val safeLastShow = lastTime ?: 0L
        val elapsedTimeSinceLastAd = ((System.currentTimeMillis() - safeLastShow) / 1000)
        return frequencyOk && (intervalSeconds?.let { it <= elapsedTimeSinceLastAd } ?: true || safeLastShow <= 0)
    }

    fun canShowFor(activityRunning: Boolean, adName: String): Boolean {
        // Retargets the shared frequency object to this scene, with a cap of 1 when the scene has
        // no config; the change persists after the call.
        this.frequency.adName = adName
        this.frequency.frequency = configs[adName]?.frequency ?: 1
        val intervalTime = configs[adName]?.intervalSeconds // 配置看当前场景的intervalTime

        val frequencyOk = frequency.shouldShow(activityRunning)
        // The last show time is looked up under the scene name, as show() stores it.
        val lastTime = lastShownTimes[adName]
        val safeLastShow = lastTime ?: 0L
        val elapsedTimeSinceLastAd = ((System.currentTimeMillis() - safeLastShow) / 1000)
        // || binds looser than ?:, so an unset interval or a scene never shown passes the time
        // test.
        return frequencyOk && (intervalTime?.let { it <= elapsedTimeSinceLastAd } ?: true || safeLastShow <= 0)
    }

    /**
     * Same test as canShowFor, but with the caller's cap and interval instead of configs; a null
     * intervalTime skips the time test.
     */
    fun canShowWithLimits(activityRunning: Boolean, currentAdName: String, limitFreq: Int = 1, intervalTime: Long?): Boolean {
        this.frequency.adName = currentAdName
        this.frequency.frequency = limitFreq
        val frequencyOk = frequency.shouldShow(activityRunning)
        // Looked up under the scene name, as show() stores it.
        val lastTime = lastShownTimes[currentAdName]
        val safeLastShow = lastTime ?: 0L
        val elapsedTimeSinceLastAd = ((System.currentTimeMillis() - safeLastShow) / 1000)
        return frequencyOk && (intervalTime?.let { it <= elapsedTimeSinceLastAd } ?: true || safeLastShow <= 0)
    }

    val adIdAlt get() = adId
    /**
     * Throws NoSuchElementException when no unit has a non-empty adId.
     */
    val firstAdId get() = loadableAdUnits.first().adId

    fun start() {
        running = true
    }

    fun stop() {
        running = false
        // Cancelling the pending countdown means no timeout is reported after stop; markIdle only
        // clears running.
        timeoutTimer?.cancel()
    }

    fun markIdle() {
        running = false
    }

    override fun release() {
        // Units left out for an empty adId are not released here.
        loadableAdUnits.forEach {
            it.release()
        }
    }

    companion object {
        /**
         * Shared by every AdSpace and keyed by scene name, so spaces that use the same name share
         * show times and configs.
         */
        val lastShownTimes = HashMap<String, Long>()
        val configs = mutableMapOf<String, AdSpaceConfig>()
    }
}
