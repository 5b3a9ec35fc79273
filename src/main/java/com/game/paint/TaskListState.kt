/*
 * Mutable holder for a brief list, a category list and a category id, with ready and busy
 * AtomicBoolean flags starting false.
 */
package com.game.paint

import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.tasklist.TaskCategoryList
import java.util.concurrent.atomic.AtomicBoolean

class TaskListState {
    var briefs: PaintingTaskBriefList? = null
    var ready = AtomicBoolean(false)
    var busy = AtomicBoolean(false)
    var categories: TaskCategoryList? = null
    var categoryId = ""
}
