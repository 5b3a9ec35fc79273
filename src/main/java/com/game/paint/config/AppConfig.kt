package com.game.paint.config

/**
 * The app's remotely tunable settings. No remote values reach this build, so every field keeps
 * the default below; features are on, so that each of them can be reached.
 */
class AppConfig {
    var isEnabled: Boolean = true
    var isShowNewTag: Boolean = true
    var promotionVipAtStart: Boolean = false
    var rateUsDialogV2: Boolean = true
    var rateUsFinishCountV2: Int = 3
    var unlockTestEnabled: Boolean = false
    var loadingTimeoutSeconds: Int = 10
    // Milliseconds between two banner refreshes.
    var bannerRefreshInterval: Long = 30_000L
    // JSON {"ads":[...]} of banner units; empty keeps BannerAdManager's own order.
    var bannerAdConfig: String = ""
    // The interstitial shown between screens: every 2nd chance, at most once a minute.
    var interAdDisplayConfig: AdDisplayConfig = AdDisplayConfig(
        adDisplaySwitch = true, adType = AdDisplayConfig.admobInterAdType, freq = 2,
        startTime = "1", endTime = "*", intervalSeconds = 60L, minStaySeconds = 0L
    )
    var dailyName: String = "Daily"
    // The painting screen's gift: past display_progress % it offers hint_reward_count hints for an ad.
    var progressHintConfig: ProgressHintConfig = ProgressHintConfig(
        enabled = true, startTime = "1", endTime = "*", displayProgress = 50, hintRewardCount = 2
    )
    private val mindFulMessage: MindFulOrCompletionMessage? = MindFulOrCompletionMessage(
        loadingTexts = listOf("Take a deep breath and relax.", "One colour at a time."),
        completionTexts = listOf("Well done!", "Beautiful work!")
    )

    fun getMindFulOrCompletionMessage(): MindFulOrCompletionMessage? = mindFulMessage
}
