package com.game.paint.activity.fragment

/** The "watch an ad" choice of RemoveWatermarkDialogStyleFragment. */
fun interface OnWatchAdListener {
    fun onWatchAd()
}
