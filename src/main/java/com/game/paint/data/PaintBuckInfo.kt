package com.game.paint.data

/**
 * autoPainting has no JSON key in its mapper, so it is never read from or written to JSON.
 */
data class PaintBuckInfo(
    @field:kd.c_2("id")
    var id: String = "",
    @field:kd.c_2("bucket_progress")
    var progress: Float = 0.0f,
    @field:kd.c_2("show_double_reward")
    var alreadyDoubleReward: Boolean = false,
    @field:kd.c_2("is_upgrade_reward")
    var upgradeReward: Boolean = false,
    var autoPainting: Boolean = false
)
