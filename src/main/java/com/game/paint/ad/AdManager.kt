package com.game.paint.ad

import ad.system.AdSpace

/**
 * The ad switches the painting flow asks. All follow the app's one ads-enabled state
 * ([ads.AdManager]): a subscriber or a remove-ads owner gets no ads.
 */
object AdManager {
    /** True when ads are off for this user (subscription or remove-ads purchase). */
    fun isSubscribed(): Boolean = !ads.AdManager.getInstance().isEnabled()

    /** Whether the "watch an ad to unlock" confirmation comes before the unlock ad. */
    fun isImageUnlockEnabled(): Boolean = !isSubscribed()

    fun isRewardEnabled(): Boolean = !isSubscribed()

    /** The space of the picture-unlock ad, or null when the user gets no ads. */
    fun getUnlockAdSpace(): AdSpace? = if (isSubscribed()) null else AdSettings.getUnlockSpace()
}
