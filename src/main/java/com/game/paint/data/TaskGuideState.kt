package com.game.paint.data

/**
 * finishedTaskIdSet is a set, so finishing the same task id twice stores it once.
 */
class TaskGuideState(
    @field:kd.c_2("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,

    @field:kd.c_2("unlockFirstPic")
    var isUnlockFirstPic: Boolean = false,

    @field:kd.c_2("taskIdList")
    var taskIdList: List<String> = emptyList(),

    @field:kd.c_2("finishedTaskIdSet")
    var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
)
