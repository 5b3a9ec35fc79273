package com.game.paint.ad

import android.view.View
import android.view.ViewGroup
import app.binding.DetailBannerAdBinding

/**
 * The bottom banner's place on a screen (layout detail_banner_ad): BannerAdManager hands the
 * banner view here while the screen is shown ([show] in onResume, [hide] in onPause).
 */
class BannerAdContainer(private val binding: DetailBannerAdBinding) : BannerCallback {

    override fun onAdViewReady(view: View, adId: String, adType: AdType?, loaded: Boolean) {
        val placeholder = binding.adPlaceholder
        if (view.parent !== placeholder) {
            (view.parent as? ViewGroup)?.removeView(view)
            placeholder.removeAllViews()
            placeholder.addView(view)
        }
        if (loaded) setLoadingViewVisibility(View.GONE)
    }

    override fun setLoadingViewVisibility(visibility: Int) {
        binding.adLoading.visibility = visibility
    }

    fun show() {
        if (AdManager.isSubscribed()) {
            binding.root.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE
        BannerAdManager.bindCallback(this)
    }

    fun hide() {
        BannerAdManager.unbindCallback()
    }
}
