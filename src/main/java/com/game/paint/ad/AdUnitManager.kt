/*
 * Builds the app-open ad space on first use from the admob_app_open_ad unit id, then hands out
 * that one space, configured for the splash scene.
 */
package com.game.paint.ad

import ad.system.AdSpace
import com.game.paint.GameApplication

/** The app-open (splash / resume) ad: one space over one GMA app-open unit. */
object AdUnitManager {
    const val SCENE_SPLASH = "splash"

    private val appOpenSpace: AdSpace? by lazy {
        val adId = getAppOpenAdId()
        // With no configured id there is no space, and callers get null.
        if (adId.isEmpty()) {
            null
        } else {
            val manager = AppOpenAdManager(GameApplication.requireInstance())
            AdSpace(listOf(AppOpenAdUnit(adId, manager))).apply {
                putConfig("app_open", SCENE_SPLASH, 1, null, null)
            }
        }
    }

    fun getAppOpenAdId(): String = AdConfigReader.getAdUnitId("admob_app_open_ad")

    fun getAppOpenAdSpace(): AdSpace? = appOpenSpace
}
