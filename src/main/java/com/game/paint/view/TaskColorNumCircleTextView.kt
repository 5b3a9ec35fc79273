/*
 * Paints a filled circle behind the text view's own text, and a dark ring when the view is
 * selected. setCircleColor stores the fill and picks black or white text from its brightness.
 * onDraw draws the circle and ring before the superclass draws the number on top.
 */
package com.game.paint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The round colour swatch of the colour bar with the group's number on it. The text turns dark on
 * light colours so the number stays readable.
 */
class TaskColorNumCircleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    var circleColor: Int = Color.TRANSPARENT
        private set

    init {
        gravity = Gravity.CENTER
    }

    fun setCircleColor(color: Int) {
        circleColor = color
        circlePaint.color = color
        // Brightness is a weighted sum on a 0..255 scale. White (255,255,255) gives 255, which is
        // over 150, so the text is black; pure red (255,0,0) gives 76, so the text is white.
        val light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 150
        setTextColor(if (light) Color.BLACK else Color.WHITE)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f
        // A transparent fill, the starting value, skips the circle entirely.
        if (circleColor != Color.TRANSPARENT) canvas.drawCircle(width / 2f, height / 2f, r, circlePaint)
        if (isSelected) {
            ringPaint.strokeWidth = r / 8f
            ringPaint.color = Color.DKGRAY
            canvas.drawCircle(width / 2f, height / 2f, r - ringPaint.strokeWidth / 2f, ringPaint)
        }
        super.onDraw(canvas)
    }
}
