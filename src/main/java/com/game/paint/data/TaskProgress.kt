package com.game.paint.data

import com.google.gson.annotations.SerializedName

/**
 * 任务进度类，用于存储任务相关信息。
 */
class TaskProgress(
    /**
     * 是否已显示引导对话框。
     */
    @SerializedName("shownGuideDialog")
    var shownGuideDialog: Boolean = false,
    /**
     * 是否已解锁第一个图片。
     */
    @SerializedName("unlockFirstPic")
    var unlockFirstPic: Boolean = false,
    /**
     * 任务ID列表。
     */
    @SerializedName("taskIdList")
    var taskIdList: List<String> = emptyList(),
    /**
     * 已完成的任务ID集合。
     */
    @SerializedName("finishedTaskIdSet")
    var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
)
