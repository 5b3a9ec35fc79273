package com.game.paint.utils

import android.graphics.Path

/** SVG path data ("M10,10 L20,20 Z") into a Path, through AndroidX's parser. */
object PathParser {
    @JvmStatic
    fun parse(pathData: String): Path = androidx.core.graphics.PathParser.createPathFromPathData(pathData)
}
