package com.game.paint.data

/**
 * Holds the task briefs read from the "items" JSON key; starts empty.
 */
data class ModuleContentItems(
    var items: ArrayList<PaintingTaskBrief> = ArrayList()
)
