/*
 * Sets up the watermark badge on the task detail dialog and gets the rewarded ad ready for
 * watermark removal. When the watermark is already removed, both icons are hidden and the function
 * returns early. Otherwise the badge shows only for a task whose status is Done. The close button
 * appears only when the ad is loaded and the badge is visible, either at once or later from the
 * load callback.
 */
package com.game.paint.activity.fragment

import android.view.View
import com.game.paint.ad.AdSettings
import com.game.paint.data.ExecuteStatus
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController

/**
 * 处理作品详情页的水印显示与去水印广告预取逻辑。
 */
internal fun TaskDetailDialogFragment.initWatermark() {
    // With a null task, the badge keeps whatever visibility it already had.
    if (isWatermarkRemoved) {
        closeWatermarkIcon?.visibility = View.GONE
        watermarkIcon?.visibility = View.GONE
        return
    }

    task?.let {
        val isDone = it.executeStatus == ExecuteStatus.Done
        watermarkIcon?.visibility = if (isDone) View.VISIBLE else View.GONE
    }

    removeWatermarkAdEnabled = AdSettings.getRemoveWatermarkAdConfig()
    rewardAd?.setConfig("rewarded_ads_config", "remove_watermark", sceneId = 8)
    LogUtils.log(TaskDetailDialogFragment.logTag, "initWatermark removeWatermarkAd needToShow")

    // 广告已加载时直接显示关闭水印按钮，否则先加载广告，加载完成后再显示
    if (rewardAd?.isLoaded() == true) {
        if (watermarkIcon?.visibility == View.VISIBLE) {
            closeWatermarkIcon?.visibility = View.VISIBLE
        }
    } else {
        rewardAd?.load(requireActivity(), object : MADAdController.AdLoadResultListener() {
            override fun onAdLoaded(o: Any?) {
                super.onAdLoaded(o)
                LogUtils.log(TaskDetailDialogFragment.logTag, "initWatermark removeWatermarkAd loaded")
                // This runs after loading ends, so the badge visibility is checked again at that
                // time.
                if (watermarkIcon?.visibility == View.VISIBLE) {
                    closeWatermarkIcon?.visibility = View.VISIBLE
                }
            }
        })
    }
}
