package com.game.paint.ad

import ad.system.AdSpace
import android.app.Activity
import com.game.paint.activity.fragment.RewardAdListener
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController

/**
 * Runs a "watch an ad for a reward" dialog for its host screen: loads and shows the rewarded ad
 * (the interstitial as the fallback ad) and calls [onReward] once the ad was watched to the end.
 * Users without ads get none.
 */
class RewardAdController(
    private val activity: Activity,
    private val scene: String,
    private val onReward: () -> Unit
) : RewardAdListener {
    private var rewarded = false
    private var claimed = false

    private fun space(fallback: Boolean): AdSpace? = when {
        AdManager.isSubscribed() -> null
        fallback -> AdSettings.getInterstitialSpace()
        else -> AdSettings.getRewardSpace()
    }

    override fun loadAd(fallback: Boolean) {
        val space = space(fallback) ?: return
        if (!space.isLoaded()) space.load(activity, null)
    }

    override fun isAdLoaded(fallback: Boolean): Boolean = space(fallback)?.isLoaded() == true

    override fun showAd(fallback: Boolean) {
        val space = space(fallback) ?: return
        rewarded = false
        claimed = false
        space.show(activity, object : MADAdController.AdLoadResultListener() {
            override fun onAdRewarded(rewardAmount: Int, rewardItem: String?) {
                rewarded = true
            }

            override fun onAdClosed() {
                claimReward()
            }

            override fun onAdFailed(errorMsg: String?) {
                LogUtils.log(TAG, "$scene show failed $errorMsg")
            }
        }, scene)
    }

    override fun onLoadTimeout(fallback: Boolean) {
        LogUtils.log(TAG, "$scene load timeout fallback=$fallback")
    }

    override fun isRewardReady(): Boolean = rewarded && !claimed

    override fun claimReward() {
        if (!isRewardReady()) return
        claimed = true
        onReward()
    }

    override fun onRemoveAdsClicked() {
        LogUtils.log(TAG, "$scene remove ads clicked")
    }

    /** Remove-ads was bought from the dialog: ads are off, and the reward is given. */
    override fun onPurchaseSuccess() {
        ads.AdManager.getInstance().disable()
        onReward()
    }

    private companion object {
        const val TAG = "tag_ad"
    }
}
