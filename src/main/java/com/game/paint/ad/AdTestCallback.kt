package com.game.paint.ad

/** Told when the unlock ad space is found loaded (UnlockAdTester). */
interface AdTestCallback {
    fun onAdLoaded(space: ad.system.AdSpace?)
}
