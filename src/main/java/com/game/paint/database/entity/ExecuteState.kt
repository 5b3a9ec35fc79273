/*
 * Holds one task's saved coloring progress, mapped by LoganSquare to snake_case JSON keys and
 * Serializable so it can be passed as a whole. updateFrom merges another instance's progress into
 * this one field by field, but only when both instances share the same id.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.io.Serializable

@JsonObject
data class ExecuteState(
    @JsonField(name = ["task_id"])
    var id:String = "",
    @JsonField(name = ["vexecuted_regions"])
    var executedRegions: String = "",
    @JsonField(name = ["task_status"])
    var status: String = "",
    @JsonField(name = ["task_updated_time"])
    var updatedTime: Long = 0,
    @JsonField(name = ["task_section_count"])
    var sectionCount: Int = 0,
    @JsonField(name = ["task_seconds"])
    var seconds:Int = -1,
    @JsonField(name = ["task_lock_color"])
    var lockColor:Int = 0,
): Serializable {

    // Copies the progress of [local] only when it describes the same task.
    fun updateFrom(local: ExecuteState) {
        // A mismatched id leaves every field unchanged. Because id itself is never copied, a merge
        // cannot change which task this object describes.
        if (id == local.id){
            status = local.status
            executedRegions = local.executedRegions
            updatedTime = local.updatedTime
            sectionCount = local.sectionCount
            seconds = local.seconds
            lockColor = local.lockColor
        }
    }

}
