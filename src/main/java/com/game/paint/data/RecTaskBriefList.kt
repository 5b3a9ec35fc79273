/*
 * Holds a recommended task list and its layout and flow values, with Gson key names taken from the
 * annotations. displayList takes fullList's reference only at construction, so later assignments
 * to fullList, such as the mapper's, leave it unchanged.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName

data class RecTaskBriefList(
    @SerializedName("color_list")
    var fullList: List<PaintingTaskBrief> = emptyList(),
    @SerializedName("ori_layout")
    var taskType: Int = 0,
    @SerializedName("flow_url")
    var transferUrl: String? = null,
    @SerializedName("flow_img")
    var transferImg: String? = null,
    @SerializedName("flow_index")
    var transferIndex: Int = 0
) {
    // Starts out as the full list; not part of equals/hashCode/toString
    var displayList: List<PaintingTaskBrief> = fullList
}
