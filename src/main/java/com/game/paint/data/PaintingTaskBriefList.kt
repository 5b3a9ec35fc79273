/*
 * Holds a task list response, with Gson field names that match the JSON keys used by the
 * LoganSquare mapper.
 */
package com.game.paint.data

data class PaintingTaskBriefList(
    @field:com.google.gson.annotations.SerializedName("color_list")
    var fullList: List<com.game.paint.data.PaintingTaskBrief> = emptyList(),
    @field:com.google.gson.annotations.SerializedName("ori_layout")
    var taskType: Int = 0,
    @field:com.google.gson.annotations.SerializedName("flow_url")
    var transferUrl: String? = null,
    @field:com.google.gson.annotations.SerializedName("recent_list")
    var recentList: List<com.game.paint.data.RecentTaskBrief>? = null,
    @field:com.google.gson.annotations.SerializedName("flow_img")
    var transferImg: String? = null,
    @field:com.google.gson.annotations.SerializedName("flow_index")
    var transferIndex: Int = 0
) {
    /**
     * Copied once from the constructor's fullList; later assignments to fullList, including the
     * one made by the mapper's parseField, leave displayList unchanged.
     */
    var displayList = fullList
}
