/*
 * Immutable x, y and radius integers for a label, each zero by default.
 */
package com.game.paint.data

data class LabelPos(
    public  val x: Int = 0,

    public val y: Int = 0,

    public val radius: Int = 0
)
