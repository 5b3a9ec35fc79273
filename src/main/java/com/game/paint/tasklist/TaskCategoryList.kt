package com.game.paint.tasklist

import com.google.gson.annotations.SerializedName as c_2

/**
 * tasks is never null; it stays empty when "cate_List" is absent.
 */
data class TaskCategoryList(
    @field:c_2("badge_guide")
    var badgeGuide: BadgeImageData? = null,
    @field:c_2("cate_List")
    var tasks: List<TaskCategory> = listOf()
)
