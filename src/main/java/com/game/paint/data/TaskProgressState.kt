package com.game.paint.data

/**
 * The unlocked and finished ids are lists, so unlike TaskGuideState a repeated id is kept twice
 * unless callers check first.
 */
class TaskProgressState(
    @field:kd.c_2("itemCount")
    var itemCount: Int = 0,

    @field:kd.c_2("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,

    @field:kd.c_2("taskIdList")
    var taskIdList: List<String> = emptyList(),

    @field:kd.c_2("unlockedTaskIdList")
    var unlockedTaskIdList: MutableList<String> = mutableListOf(),

    @field:kd.c_2("shownVideoDialog")
    var isShownVideoDialog: Boolean = false,

    @field:kd.c_2("finishedTaskIdList")
    var finishedTaskIdList: MutableList<String> = mutableListOf()
)
