package com.game.paint.ad

import ad.system.AdSpace
import com.game.paint.config.AdDisplayConfig
import com.game.paint.config.AppConfigHolder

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

    private val interstitialSpace: AdSpace by lazy {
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

    private val rewardSpace: AdSpace by lazy {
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

    private val unlockSpace: AdSpace by lazy {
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

    fun getInterstitialSpace(): AdSpace = interstitialSpace

    fun getRewardSpace(): AdSpace = rewardSpace

    fun getUnlockSpace(): AdSpace = unlockSpace

    /** The space for a remote ad type (AdDisplayConfig.adType), or null for an unknown type. */
    fun getAdSpace(adType: String): AdSpace? = when (adType) {
        AdDisplayConfig.maxInterAdType, AdDisplayConfig.admobInterAdType -> interstitialSpace
        AdDisplayConfig.admobRewardAdType, AdDisplayConfig.maxRewardAdType -> rewardSpace
        else -> null
    }

    /** Whether a finished picture offers "remove the watermark by watching an ad". */
    fun getRemoveWatermarkAdConfig(): Boolean = !AdManager.isSubscribed()
}
