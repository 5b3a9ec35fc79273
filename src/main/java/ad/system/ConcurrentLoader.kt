/*
 * Loads one ad from an ordered list of AdUnits and reports a single result to a Listener. loadAll
 * builds one LoadTask per unit. When AdSystemHolder.initialized is true the tasks start one at a
 * time through loadFromIndex, each failure starting the next; otherwise all of them start at once.
 * Each task asks listener.onStartLoading to perform the load and hands it a callback that sets the
 * task's state and calls checkLoadedAd, which sets finished so each loadAll reports at most once.
 */
package ad.system

import com.lib.ad.controllers.MADAdController

class ConcurrentLoader(
    private val adName: String,
    private val adUnits: List<AdUnit>
) {
    interface Listener {
        fun onStartLoading(adUnit: AdUnit?, listener: MADAdController.AdLoadResultListener?)
        fun onLoaded(result: Any?, adUnit: AdUnit?)
        fun onFail(msg: String?)
    }

    companion object {
        const val STATE_LOADING = 0
        const val STATE_LOADED = 1
        const val STATE_FAILED = 2
    }

    class LoadTask(
        val adName: String, val adUnit: AdUnit?,
        var loader: ConcurrentLoader
    ) {
        /**
         * Every task starts as LOADING, so in sequential mode a task that has not started yet
         * still stops the scan in checkLoadedAd.
         */
        var state = STATE_LOADING
        var result: Any? = null

        /**
         * Shared by both paths of startLoading, it records the outcome on this task and rescans
         * the owning loader.
         */
        private val callback = object : MADAdController.AdLoadResultListener() {
            override fun onAdFailed(errorMsg: String?) {
                super.onAdFailed(errorMsg)
                
                
                AdLog.debug("LoadAdTask AdFailed $adName")
                state = STATE_FAILED
                loader.checkLoadedAd(errorMsg ?: "unknow")
            }

            override fun onAdLoaded(ad: Any?) {
                super.onAdLoaded(ad)
                
                state = STATE_LOADED
                result = ad
                loader.checkLoadedAd("")
            }
        }

        fun startLoading(listener: MADAdController.AdLoadResultListener? = null) {
            AdLog.debug("LoadAdTask startLoading $adName")
            // With no Listener set, nothing starts and the task stays LOADING.
            loader.listener?.let {
                state = STATE_LOADING
                // On failure the per-call listener runs before callback. Under loadFromIndex this
                // starts the next task first, so the rescan finds it loading and waits. Success
                // skips the per-call listener.
                it.onStartLoading(adUnit, object : MADAdController.AdLoadResultListener() {
                                            override fun onAdFailed(errorMsg: String?) {
                        super.onAdFailed(errorMsg)
                        state = STATE_FAILED
                        listener?.onAdFailed(errorMsg)
                        callback.onAdFailed(errorMsg)
                    }

                    override fun onAdLoaded(ad: Any?) {
                        super.onAdLoaded(ad)
                        state = STATE_LOADED
                        callback.onAdLoaded(ad)
                    }
                })
            }
        }
    }

    /**
     * Set once a result or the final failure is reported, after which checkLoadedAd returns early
     * until loadAll clears it.
     */
    private var finished = false
    private val loadTasks = ArrayList<LoadTask>()

    private var listener: Listener? = null

    /**
     * Scans in list order. A LOADING task stops the scan, so later loaded units wait. FAILED tasks
     * are passed over; when none is loaded or loading, one onFail("no ad loaded") ends the load.
     */
    fun checkLoadedAd(msg: String) {
        if (finished) return
        AdLog.debug("ConcurrentLoader checkLoadedAd $adName")

        var hasAdLoading = false

        // For example, states [FAILED, LOADED, LOADING] report task 1 at once, [FAILED, LOADING,
        // LOADED] keep waiting, and [FAILED, FAILED] end with onFail.
        for (task in loadTasks) {
            when (task.state) {
                STATE_LOADING -> {
                    hasAdLoading = true
                    AdLog.debug("ConcurrentLoader checkLoadedAd loading $adName")
                    break
                }
                STATE_LOADED -> {
                    AdLog.debug("ConcurrentLoader checkLoadedAd loaded $adName")
                    listener?.onLoaded(task.result, task.adUnit)
                    finished = true
                    return
                }
                STATE_FAILED -> {
                    AdLog.error("ConcurrentLoader checkLoadedAd failure $adName $msg")
                    continue
                }
            }
        }

        if (!hasAdLoading) {
            AdLog.debug("ConcurrentLoader checkLoadedAd hasAdLoading")
            finished = true
            listener?.onFail("no ad loaded")
        }
    }

    fun loadAll() {
        AdLog.debug("ConcurrentLoader loadAd $adName")
        // Resetting finished and rebuilding the tasks lets the same loader run again.
        finished = false
        loadTasks.clear()
        for (adUnit in adUnits) {
            loadTasks.add(LoadTask(adName, adUnit, this))
        }

        if (AdSystemHolder.initialized) {
            loadFromIndex(0)
        } else {
            loadTasks.forEach { it.startLoading() }
        }
    }

    // Loads the units one after another, moving to the next one when a load fails
    fun loadFromIndex(index: Int) {
        // Past the last index, getOrNull yields null and nothing starts. The failed task's
        // callback then finds every task FAILED and reports onFail.
        loadTasks.getOrNull(index)?.startLoading(object : MADAdController.AdLoadResultListener() {
            override fun onAdFailed(errorMsg: String?) {
                super.onAdFailed(errorMsg)
                loadFromIndex(index + 1)
            }
        })
    }

    fun release() {
        AdLog.debug("ConcurrentLoader release")
        // Once the listener is null, later task callbacks still update state but report nothing.
        listener = null
        loadTasks.forEach { it.result = null }
        loadTasks.clear()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
