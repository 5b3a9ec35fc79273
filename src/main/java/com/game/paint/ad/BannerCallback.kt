package com.game.paint.ad

import android.view.View

/** A screen that hosts the bottom banner (BannerAdManager.bindCallback). */
interface BannerCallback {
    /** [view] is the banner to place; [loaded] tells whether any banner source has loaded yet. */
    fun onAdViewReady(view: View, adId: String, adType: AdType?, loaded: Boolean)
    fun setLoadingViewVisibility(visibility: Int)
}
