package com.game.paint.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields have defaults so the mapper can start from an empty instance and fill only the keys
 * present.
 */
data class ProgressHintConfig(
    @field:c_2("enabled")
    var enabled:Boolean = false,

    @field:c_2("start_time")
    var startTime: String = "",
    @field:c_2("end_time")
    var endTime: String = "",
    @field:c_2("display_progress")
    var displayProgress: Int? = null,
    @field:c_2("hint_reward_count")
    var hintRewardCount: Int? = null

) {

    /**
     * "*" is read as [Int.MAX_VALUE]; a value that is not a number gives -1.
     */
    fun parseEndTime(): Int {
        try {
            // "*" is checked first because toInt would throw on it.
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

}
