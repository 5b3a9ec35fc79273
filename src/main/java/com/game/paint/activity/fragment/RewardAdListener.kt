package com.game.paint.activity.fragment

/**
 * The host of a "watch an ad for a reward" dialog (RewardAdLoadingDialogFragment,
 * UnlockImageDialogFragment). [fallback] false is the rewarded ad, true the fallback ad offered
 * after half of the wait.
 */
interface RewardAdListener {
    fun loadAd(fallback: Boolean)
    fun isAdLoaded(fallback: Boolean): Boolean
    fun showAd(fallback: Boolean)
    fun onLoadTimeout(fallback: Boolean)

    /** A reward was earned and not claimed yet. */
    fun isRewardReady(): Boolean
    fun claimReward()

    fun onRemoveAdsClicked()
    fun onPurchaseSuccess()
}
