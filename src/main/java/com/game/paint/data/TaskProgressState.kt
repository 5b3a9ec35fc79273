/*
 * Gson state for task progress: an item count, flags for the guide and video dialogs, and lists of
 * all, unlocked and finished task ids. SerializedName on each backing field keeps JSON keys such
 * as shownGuideDialog free of the is-prefixed property names. Finished ids are held in a list
 * here, so a duplicate id stays, whereas TaskGuideState keeps them in a set.
 */
package com.game.paint.data

class TaskProgressState(
    @field:com.google.gson.annotations.SerializedName("itemCount")
    var itemCount: Int = 0,

    @field:com.google.gson.annotations.SerializedName("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,

    @field:com.google.gson.annotations.SerializedName("taskIdList")
    var taskIdList: List<String> = emptyList(),

    @field:com.google.gson.annotations.SerializedName("unlockedTaskIdList")
    var unlockedTaskIdList: MutableList<String> = mutableListOf(),

    @field:com.google.gson.annotations.SerializedName("shownVideoDialog")
    var isShownVideoDialog: Boolean = false,

    @field:com.google.gson.annotations.SerializedName("finishedTaskIdList")
    var finishedTaskIdList: MutableList<String> = mutableListOf()
)
