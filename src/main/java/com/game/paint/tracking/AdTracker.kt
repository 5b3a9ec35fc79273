/*
 * Both listener factories end in logPaidEvent, so each paid impression makes one "Ad_Paid" event
 * carrying only a unit id and a label; no paid amount goes into the bundle.
 */
package com.game.paint.tracking

import android.os.Bundle
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.gms.ads.OnPaidEventListener

/**
 * Ad revenue events: each paid impression is logged to analytics as "Ad_Paid".
 */
object AdTracker {
    @JvmStatic
    fun logPaidEvent(adUnitId: String?, label: String?) {
        AnalyticsTracker.logEvent("Ad_Paid", Bundle().apply {
            putString("ad_unit_id", adUnitId)
            putString("label", label)
        })
    }

    @JvmStatic
    fun createPaidEventListener(adId: String?, adType: String?): OnPaidEventListener =
        OnPaidEventListener { logPaidEvent(adId, adType) }

    /**
     * The label is always "max" for these events.
     */
    @JvmStatic
    fun createRevenueListener(): MaxAdRevenueListener =
        MaxAdRevenueListener { ad -> logPaidEvent(ad.adUnitId, "max") }
}
