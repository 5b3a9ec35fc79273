/*
 * Paint bucket state, whose Gson keys match the LoganSquare mapper's names. autoPainting has no
 * annotation and is not handled by that mapper, so it keeps its value only in memory.
 */
package com.game.paint.data

data class PaintBuckInfo(
    @field:com.google.gson.annotations.SerializedName("id")
    var id: String = "",
    @field:com.google.gson.annotations.SerializedName("bucket_progress")
    var progress: Float = 0.0f,
    @field:com.google.gson.annotations.SerializedName("show_double_reward")
    var alreadyDoubleReward: Boolean = false,
    @field:com.google.gson.annotations.SerializedName("is_upgrade_reward")
    var upgradeReward: Boolean = false,
    var autoPainting: Boolean = false
)
