package com.game.paint.tasklist

import kd.c_2

/**
 * taskList is never null; it stays empty when "cate_List" is absent.
 */
data class TaskCategoryList(
    @field:c_2("badge_guide")
    var badgeGuide: BadgeImageData? = null,
    @field:c_2("cate_List")
    var taskList: List<TaskCategory> = listOf()
)
