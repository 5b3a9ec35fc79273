package com.game.paint.adapter

import android.content.Context

/** Builds the My Works list adapter. */
object PaintingTaskAdapterFactory {
    @JvmStatic
    fun create(context: Context, showNewBadge: Boolean): PaintingTaskAdapter = PaintingTaskAdapter(context, showNewBadge)
}
