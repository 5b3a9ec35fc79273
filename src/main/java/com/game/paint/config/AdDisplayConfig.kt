/*
 * Holds the settings for one ad placement: an on/off switch, an ad type and id, a frequency, a
 * start and end bound kept as strings, and optional interval and minimum-stay seconds. The Gson
 * names use the same keys as the LoganSquare mapper. parseStartTime and parseEndTime turn the
 * bounds into ints. getAdLoader looks up an AdSpace for adType, but only when the switch is on.
 */
package com.game.paint.config

import ad.system.AdSpace
import com.game.paint.ad.AdSettings
import com.google.gson.annotations.SerializedName

data class AdDisplayConfig(
    @field:SerializedName("ad_display_switch")
    var adDisplaySwitch: Boolean = false,
    @field:SerializedName("ad_type")
    var adType: String = "",
    @field:SerializedName("ad_id")
    var adId: String = "",
    @field:SerializedName("ad_frequency")
    var freq: Int = 0,
    @field:SerializedName("start_time")
    var startTime: String = "",
    @field:SerializedName("end_time")
    var endTime: String = "",
    @field:SerializedName("interval_seconds")
    var intervalSeconds: Long? = null,
    @field:SerializedName("min_stay_seconds")
    var minStaySeconds: Long? = null


) {

    companion object {
        val maxInterAdType = "max_inter_ad"
        val admobRewardAdType = "admob_reward_ad"
        val maxRewardAdType = "max_reward_ad"
        val admobInterAdType = "admob_inter_ad"

    }


    /**
     * "*" is read as [Int.MAX_VALUE]; a value that is not a number gives -1.
     */
    fun parseEndTime(): Int {
        try {
            // The check for "*" has to come before toInt, which would throw on it. For example,
            // "*" gives Int.MAX_VALUE, "12" gives 12, and "abc" gives -1.
            if ("*" == endTime) {
                return Int.MAX_VALUE
            }
            return endTime.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }

    }

    /**
     * A value that is not a number gives -1.
     */
    fun parseStartTime(): Int {
        try {
            return startTime.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }


    /**
     * Returns null when the switch is off. Otherwise it returns whatever AdSettings finds for
     * adType, which may also be null.
     */
    fun getAdLoader(): AdSpace? {
        if (!adDisplaySwitch) {
            return null
        }
        return AdSettings.getAdSpace(adType)
    }

}
