package com.game.paint.ad

/**
 * Ad unit ids by key. Google ids are the SDK's published sample units; with the stand-in SDKs
 * any non-empty id loads.
 */
object AdConfigReader {
    private val adUnitIds = mapOf(
        "max_ad_id_banner" to "max-banner-bottom",
        "admob_banner_ad_detail_banner" to "ca-app-pub-3940256099942544/6300978111",
        "admob_inter_ad" to "ca-app-pub-3940256099942544/1033173712",
        "admob_reward_ad" to "ca-app-pub-3940256099942544/5224354917",
        "admob_unlock_ad" to "ca-app-pub-3940256099942544/5224354917",
        "admob_app_open_ad" to "ca-app-pub-3940256099942544/9257395921"
    )

    /** The id for [key], or "" when none is configured (such a unit never loads). */
    fun getAdUnitId(key: String): String = adUnitIds[key] ?: ""
}
