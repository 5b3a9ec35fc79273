package com.game.paint.manager

import android.graphics.Path
import com.game.paint.data.LabelPos
import com.game.paint.utils.PathParser

/** A section's SVG path data ("M10,10L20,20Z") as a Path. */
fun String.toPath(): Path = PathParser.parse(this)

/**
 * A section's label position "x,y,radius" (spaces allowed); missing or unreadable numbers are 0.
 */
fun String.toLabelPointPos(): LabelPos {
    val parts = split(',').map { it.trim().toFloatOrNull()?.toInt() ?: 0 }
    return LabelPos(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
}
