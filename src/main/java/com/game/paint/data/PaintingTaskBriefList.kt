package com.game.paint.data

/**
 * Model for a task-brief response. The annotation keys match the keys that the hand-written mapper
 * reads and writes.
 */
data class PaintingTaskBriefList(
    @field:kd.c_2("color_list")
    var fullList: List<com.game.paint.data.PaintingTaskBrief> = emptyList(),
    @field:kd.c_2("ori_layout")
    var taskType: Int = 0,
    @field:kd.c_2("flow_url")
    var transferUrl: String? = null,
    @field:kd.c_2("recent_list")
    var recentList: List<com.game.paint.data.RecentTaskBrief>? = null,
    @field:kd.c_2("flow_img")
    var transferImg: String? = null,
    @field:kd.c_2("flow_index")
    var transferIndex: Int = 0
) {
    /**
     * This is captured once, at construction. The mapper assigns fullList afterwards, so for
     * mapper-built instances displayList stays the empty default until it is set separately.
     */
    var displayList = fullList
}
