/*
 * Draws an arc that starts at the top of the view and runs clockwise. Setting progress clamps the
 * value and redraws, and onDraw scales the stroke to the view's size.
 */
package com.game.paint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The ring around a colour-bar swatch showing how much of that colour is filled (0..100). */
class TaskCircularProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(0x4C, 0xAF, 0x50)
    }
    private val oval = RectF()
    var progress: Int = 0
        set(value) {
            // Out-of-range input is clamped: 130 draws a full ring and -5 draws nothing.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val stroke = minOf(width, height) / 12f
        paint.strokeWidth = stroke
        // Insetting by half the stroke keeps the whole line inside the bounds. For example, a 48
        // px view gets a 4 px stroke and an oval from 2 to 46, and progress 25 sweeps 90 degrees.
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint)
    }
}
