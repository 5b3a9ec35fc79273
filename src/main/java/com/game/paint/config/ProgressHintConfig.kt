/*
 * Holds a progress-hint setting: an enabled flag, start and end bounds kept as strings, and an
 * optional display progress and hint reward count. The Gson names match the mapper's keys.
 * parseStartTime and parseEndTime turn the bounds into ints, using -1 for values that cannot be
 * read.
 */
package com.game.paint.config

import com.google.gson.annotations.SerializedName

data class ProgressHintConfig(
    @field:SerializedName("enabled")
    var enabled:Boolean = false,

    @field:SerializedName("start_time")
    var startTime: String = "",
    @field:SerializedName("end_time")
    var endTime: String = "",
    @field:SerializedName("display_progress")
    var displayProgress: Int? = null,
    @field:SerializedName("hint_reward_count")
    var hintRewardCount: Int? = null

) {

    /**
     * "*" is read as [Int.MAX_VALUE]; a value that is not a number gives -1.
     */
    fun parseEndTime(): Int {
        try {
            // The check for "*" comes before toInt, which would throw on it. For example, "*"
            // gives Int.MAX_VALUE, "50" gives 50, and "x" gives -1.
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
            // For example, "10" gives 10, and " 10" throws inside toInt and gives -1.
            return startTime.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

}
