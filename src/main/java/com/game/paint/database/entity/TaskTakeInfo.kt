/*
 * Records a task id, a color number and two times named for taking and finishing the task, mapped
 * by LoganSquare to snake_case JSON keys. toString lists all four fields.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
class TaskTakeInfo {
    @JsonField(name = ["task_id"])
    var taskId: String = ""

    @JsonField(name = ["color_number"])
    var colorNumber: Int = 0

    @JsonField(name = ["take_time"])
    var takeTime: Long = 0

    @JsonField(name = ["done_time"])
    var doneTime: Long = 0

    override fun toString(): String {
        return "TaskTakeInfo(taskId='$taskId', colorNumber=$colorNumber, takeTime=$takeTime, doneTime=$doneTime)"
    }


}
