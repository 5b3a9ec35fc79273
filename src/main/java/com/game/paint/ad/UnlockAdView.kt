package com.game.paint.ad

/** The screen that waits for the picture-unlock ad (UnlockAdController). */
interface UnlockAdView {
    fun onUnlockResult(rewarded: Boolean)
    fun setProgress(progress: Int, animate: Boolean)
    fun onError(reason: String)
}
