package com.game.paint.tasklist

import com.google.gson.annotations.SerializedName

/**
 * tasks is never null; it stays empty when "cate_List" is absent.
 */
data class TaskCategoryList(
    @field:SerializedName("badge_guide")
    var badgeGuide: BadgeImageData? = null,
    @field:SerializedName("cate_List")
    var tasks: List<TaskCategory> = listOf()
)
