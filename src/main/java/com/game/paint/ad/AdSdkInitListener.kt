package com.game.paint.ad

/** Told once the ad SDKs are ready (AdSdkWrapper). */
interface AdSdkInitListener {
    fun onAdSdkInitFinished()
}
