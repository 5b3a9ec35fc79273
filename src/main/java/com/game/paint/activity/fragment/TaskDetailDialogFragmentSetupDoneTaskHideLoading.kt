/*
 * Delegates entirely to hideLoading for the finished-task flow.
 */
package com.game.paint.activity.fragment

/**
 * 隐藏作品详情页的加载态视图。
 */
internal fun TaskDetailDialogFragment.hideDoneLoading() {
    hideLoading()
}
