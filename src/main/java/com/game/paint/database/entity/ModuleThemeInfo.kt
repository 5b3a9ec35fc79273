/*
 * Ties a theme id to a comma-joined list of task ids.
 */
package com.game.paint.database.entity

import java.io.Serializable

data class ModuleThemeInfo(
    var id:String="",
    var taskIdList:String="",//split by comma
):Serializable{
    /**
     * An empty taskIdList yields one empty entry, not an empty list.
     */
    val taskIds:List<String> get() = taskIdList.split(",").map { it.trim() }.toList()
}
