/*
 * Handles a rewarded-ad callback by hiding the loading state and both watermark icons, starting
 * the watermark-removal grant on the IO dispatcher, and setting the fragment's watermark and
 * reward flags.
 */
package com.game.paint.activity.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.lib.ad.controllers.MADAdController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TaskDetailAdLoadedListener(
    private val fragment: TaskDetailDialogFragment
) : MADAdController.AdListener() {
    override fun onAdReward(code: Int, message: String) {
        super.onAdReward(code, message)
        fragment.updateLoading(false)
        fragment.closeWatermarkIcon?.isVisible = false
        fragment.watermarkIcon?.isVisible = false
        // With no task id, no grant is launched, yet both flags below still become true.
        fragment.task?.id?.let {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                fragment.grantAdReward(it)
            }
        }
        fragment.isWatermarkRemoved = true
        fragment.isRewardGranted = true
    }
}
