package com.game.paint.utils

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path

/**
 * One shape of an outline SVG: its path, fill and stroke paints, stroke width and the translation
 * from its transform matrix. finish() freezes the parsed path; translate/scale then place a copy.
 */
class PaintShape {
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = 0 }
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0 }
    var strokeWidth = 0f
    var path = Path()
    var translateX = 0f
    var translateY = 0f

    private var sourcePath: Path? = null
    private var offsetX = 0f
    private var offsetY = 0f
    private var scale = 1f

    /**
     * Applies the matrix translation to the parsed path and keeps it as the source of later
     * placements. With areScaledGestures the stroke keeps its width in pixels whatever the scale.
     */
    private var keepStrokeWidth = false

    fun finish(areScaledGestures: Boolean) {
        keepStrokeWidth = areScaledGestures
        val source = Path(path)
        if (translateX != 0f || translateY != 0f) {
            source.offset(translateX, translateY)
        }
        sourcePath = source
        strokePaint.strokeWidth = strokeWidth
        update()
    }

    fun translate(x: Float, y: Float) {
        offsetX = x
        offsetY = y
        update()
    }

    fun scale(factor: Float) {
        scale = factor
        update()
    }

    private fun update() {
        val source = sourcePath ?: return
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(offsetX, offsetY)
        val placed = Path()
        source.transform(matrix, placed)
        path = placed
        strokePaint.strokeWidth = if (keepStrokeWidth) strokeWidth else strokeWidth * scale
    }
}
