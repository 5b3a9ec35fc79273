/*
 * Receives callbacks from the ad library and routes them to app services. It pauses painting audio
 * when an ad shows, sends load failures to analytics and reports exceptions to the crash reporter.
 * Unit states go to debug logs and toasts. Integer values that the library saves and reads are
 * kept in AdSdkWrapper.intValues, an in-memory map, so they last only as long as the process.
 */
package com.game.paint.ad

import android.os.Bundle
import com.game.paint.GameApplication
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.utils.DeviceUtils
import com.game.paint.utils.LogUtils
import com.library.ad_system.State
import ad.system.AdStateLogger
import ad.system.ToastQueue
import com.game.paint.tracking.AnalyticsTracker
import crash.CrashReporter

class AdEventListener : AdStateLogger {
    override fun logAdSpaceStates(space: String, state: State, message: String?) {
        if (state === State.Shown) {
            PaintingMp3Manager.pausePlay("showAd")
        }
    }

    override fun logAdStatus(key: String, value: Int) {
        LogUtils.logDebug("ShowFrequency", "ad setInt $key, $value")
        AdSdkWrapper.intValues[key] = value
    }

    override fun logAdMessage(adName: String, reason: String) {
        val bundle = Bundle()
        bundle.putString("type", adName)
        // When the device is offline, the reported reason is replaced with a fixed network error
        // text, so offline failures group under one reason.
        if (!DeviceUtils.isNetworkAvailable(GameApplication.requireInstance())) {
            bundle.putString("reason", "network error")
        } else {
            bundle.putString("reason", reason)
        }
        AnalyticsTracker.logEvent("AdLoad_Failure", bundle)
    }

    override fun getAdIndex(key: String): Int {
        val value = AdSdkWrapper.intValues[key]
        LogUtils.logDebug("ShowFrequency", "ad getInt $key, " + (value ?: 1))
        // A key that was never stored reads as 1, not 0.
        return AdSdkWrapper.intValues[key] ?: 1
    }

    override fun logAdUnitStates(adId: String, adName: String, state: State, message: String?) {
        LogUtils.logDebug("AD_STATE", "$message,$adId,$state")
        ToastQueue.postToast("$message,$adId,$state")
    }

    override fun logException(throwable: Throwable) {
        LogUtils.logDebug("tag_ad", "ad logException " + throwable.message)
        CrashReporter.report(throwable)
    }
}
