/*
 * Singleton that forwards showPopViews calls unchanged to one shared PopViewDispatcher and holds
 * type and count constants.
 */
package com.game.paint.activity

import popup.PopViewDispatcher
import popup.TaskPopupTask
import popupview.PopViewsContainer

object PopViewManager {
    /**
     * Created once with the object, so every caller uses this same dispatcher.
     */
    val popViewDispatcher = PopViewDispatcher()

    /**
     * 显示 潜在的 PopView
     */
    fun showPopViews(popViewsContainer: PopViewsContainer, popViewConditions: List<TaskPopupTask>) {
        popViewDispatcher.showPopViews(popViewsContainer, popViewConditions)
    }

    const val TYPE_FIRST = 1
    const val TYPE_SECOND = 2

    const val MAX_POP_COUNT = 100
}
