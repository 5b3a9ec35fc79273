package com.game.paint.widget

import android.view.View

/** A view that shows painting/loading progress: ProgressWrapper, RoundRectProgressBar. */
interface ProgressDisplay {
    val contentView: View
    val paintProgress: Int
    fun setPaintMax(max: Int)
    fun setPaintProgress(progress: Int)
}
