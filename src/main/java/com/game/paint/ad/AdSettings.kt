package com.game.paint.ad

import ad.system.AdSpace
import android.app.Activity
import com.game.paint.config.AdDisplayConfig
import com.game.paint.config.AppConfigHolder
import com.lib.ad.controllers.MADAdController

/**
 * Builds the app's ad spaces once and gives each its per-scene config (frequency, interval,
 * load timeout). Scenes: "inter" (interstitial between screens), "reward" (hints and other
 * rewards), "unlock" (picture unlock).
 */
object AdSettings {
    const val SCENE_INTER = "inter"
    const val SCENE_REWARD = "reward"
    const val SCENE_UNLOCK = "unlock"

    private const val REWARD_TIMEOUT_SECONDS = 10

    private val interstitial: AdSpace by lazy {
        val display = AppConfigHolder.cfg.interAdDisplayConfig
        AdSpace(
            listOf(
                AdmobInterstitial(
                    AdConfigReader.getAdUnitId("admob_inter_ad"), autoLoad = true, retryEnabled = true,
                    config = AdConfig("inter", SCENE_INTER)
                )
            )
        ).apply {
            putConfig("inter", SCENE_INTER, display.freq, display.intervalSeconds, REWARD_TIMEOUT_SECONDS)
        }
    }

    private val reward: AdSpace by lazy {
        AdSpace(
            listOf(
                RewardAd(
                    AdConfigReader.getAdUnitId("admob_reward_ad"), autoLoad = true, retryOnFailure = true,
                    config = AdConfig("reward", SCENE_REWARD)
                )
            )
        ).apply {
            putConfig("reward", SCENE_REWARD, 1, null, REWARD_TIMEOUT_SECONDS)
        }
    }

    private val unlock: AdSpace by lazy {
        AdSpace(
            listOf(
                RewardAd(
                    AdConfigReader.getAdUnitId("admob_unlock_ad"), autoLoad = true, retryOnFailure = true,
                    config = AdConfig("reward", SCENE_UNLOCK)
                )
            )
        ).apply {
            putConfig("reward", SCENE_UNLOCK, 1, null, AppConfigHolder.cfg.loadingTimeoutSeconds)
        }
    }

    fun getInterstitialSpace(): AdSpace = interstitial

    /** Chances to show the interstitial in this run of the app. */
    private var interstitialChances = 0

    /**
     * The interstitial between screens, asked when the user leaves a screen after [stayedSeconds].
     * It shows when the display config allows it (switch, chance window start_time..end_time,
     * min_stay_seconds) and the scene's frequency and interval caps are met. [onDone] runs once:
     * when the ad closes, or at once when none shows. Returns whether an ad is shown.
     */
    fun showInterstitial(activity: Activity, stayedSeconds: Long, onDone: () -> Unit): Boolean {
        var done = false
        val finish = { if (!done) { done = true; onDone() } }
        val display = AppConfigHolder.cfg.interAdDisplayConfig
        val space = display.getAdLoader()
        if (space == null || AdManager.isSubscribed()) {
            finish()
            return false
        }
        val chance = ++interstitialChances
        if (chance < display.parseStartTime() || chance > display.parseEndTime()
            || stayedSeconds < (display.minStaySeconds ?: 0L)
        ) {
            finish()
            return false
        }
        if (!space.isLoaded()) {
            space.load(activity, null)
            finish()
            return false
        }
        if (!space.canShowFor(true, SCENE_INTER)) {
            finish()
            return false
        }
        space.show(activity, object : MADAdController.AdLoadResultListener() {
            override fun onAdClosed() = finish()
            override fun onAdFailed(errorMsg: String?) = finish()
        }, SCENE_INTER)
        return true
    }

    fun getRewardSpace(): AdSpace = reward

    fun getUnlockSpace(): AdSpace = unlock

    /** The space for a remote ad type (AdDisplayConfig.adType), or null for an unknown type. */
    fun getAdSpace(adType: String): AdSpace? = when (adType) {
        AdDisplayConfig.maxInterAdType, AdDisplayConfig.admobInterAdType -> interstitial
        AdDisplayConfig.admobRewardAdType, AdDisplayConfig.maxRewardAdType -> reward
        else -> null
    }

    /** Whether a finished picture offers "remove the watermark by watching an ad". */
    fun getRemoveWatermarkAdConfig(): Boolean = !AdManager.isSubscribed()
}
