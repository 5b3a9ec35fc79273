/*
 * Gson state for the task guide: guide-dialog and first-picture flags, the task id list, and the
 * finished task ids as a set. SerializedName on the backing fields fixes the JSON keys without the
 * is prefix.
 */
package com.game.paint.data

class TaskGuideState(
    @field:com.google.gson.annotations.SerializedName("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,

    @field:com.google.gson.annotations.SerializedName("unlockFirstPic")
    var isUnlockFirstPic: Boolean = false,

    @field:com.google.gson.annotations.SerializedName("taskIdList")
    var taskIdList: List<String> = emptyList(),

    @field:com.google.gson.annotations.SerializedName("finishedTaskIdSet")
    var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
)
