/*
 * Only when the config enables the unlock test and the source is gallery, it checks six seconds
 * later whether the unlock ad space has a loaded ad and, if so, passes the space to an
 * AdTestCallback. It never calls load itself; reset cancels the timer and drops the callback.
 */
package com.game.paint.ad

import android.os.CountDownTimer
import ad.system.AdSpace
import com.game.paint.config.AppConfigHolder
import com.game.paint.utils.LogUtils

class UnlockAdTester {
    private var unlockAdSpace: AdSpace? = null
    private var loadingTimer: CountDownTimer? = null
    private var callback: AdTestCallback? = null

    private val logTag = "tag_unlock"
    private val timeoutMillis = 6000L

    /**
     * The first non-null space is cached; while AdManager returns null, each call asks again.
     */
    fun getOrLoadUnlockAdSpace(): AdSpace? {
        if (unlockAdSpace == null) {
            unlockAdSpace = AdManager.getUnlockAdSpace()
        }
        return unlockAdSpace
    }

    fun loadTestAd(from: String, callback: AdTestCallback) {
        if (!AppConfigHolder.instance.config().unlockTestEnabled) return
        if (from == "gallery") {
            LogUtils.debug(logTag, "unlockAdTest load")
            this.callback = callback
            startLoadingAdTimer()
        }
    }

    fun logTestAd() {
        LogUtils.info(logTag, "unlock adTest unlockTestAdSpace=${getOrLoadUnlockAdSpace()}")
    }

    private fun startLoadingAdTimer() {
        LogUtils.debug(logTag, "unlockAdTest startLoadingAdTimer")
        loadingTimer?.cancel()
        // onTick is empty, so only onFinish matters; when the ad is not loaded, only a log line is
        // written and the callback is not called.
        loadingTimer = object : CountDownTimer(timeoutMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                cancel()
                LogUtils.debug(logTag, "unlockAdTest startLoadingAdTimer onFinish")
                val space = getOrLoadUnlockAdSpace()
                if (space != null && space.isLoaded()) {
                    LogUtils.debug(logTag, "unlockAdTest adLoaded")
                    callback?.onAdLoaded(getOrLoadUnlockAdSpace())
                } else {
                    LogUtils.debug(logTag, "unlockAdTest adNotLoaded")
                }
            }
        }
        loadingTimer?.start()
    }

    /**
     * The cached ad space is kept, so a later test reuses it.
     */
    fun reset() {
        loadingTimer?.cancel()
        callback = null
    }

}
