/*
 * Draws a stroked outline shape, either a circle, a rounded rectangle, an oval or a centered
 * square with rounded corners, as a track with a colored progress arc over it. Attributes read in
 * init set the shape, stroke, colors and initial values. onMeasure turns the view size into a
 * center, a diameter and bounds, and onDraw rebuilds the path from these on every draw, measures
 * its length and cuts the arc from it with PathMeasure. setPaintProgress stores its value
 * inverted, so the arc covers max minus the given progress.
 */
package com.game.paint.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.dipToPx

class RoundRectProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ProgressDisplay {

    private val shapeCircle = 0
    private val shapeRoundRect = 1
    private val shapeOval = 2
    private val shapeRoundRectInset = 3// 居中正方形的圆角矩形，边长为直径

    private var centerY = 0
    private var centerX = 0
    private var diameter = 0
    private val bounds = RectF()
    private var trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var trackMeasure = PathMeasure()
    private var shapePath = Path()
    private var progressPath = Path()
    private var trackPath = Path()
    private var progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progressMeasure = PathMeasure()
    private var max = DEFAULT_MAX
    private var progress = 0
    private var cornerRadius = dipToPx(5f)
    /**
     * Compared against the four shape constants. A value outside 0 to 3 leaves the path empty, so
     * nothing is drawn.
     */
    private var shape = shapeCircle
    private var strokeWidth = dipToPx(5f)
    private var trackColor = Color.parseColor("#dadada")
    private var progressColor = Color.parseColor("#FFD575")

    companion object {
        private const val DEFAULT_MAX = 100
    }


    override val contentView: View
        get() = this

    override val paintProgress: Int
        get() = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        shapePath.reset()
        // 添加图形
        if (shape == shapeCircle) {
            // The radius is half the diameter minus the stroke width. Bounds are not used for the
            // circle, and onMeasure leaves them unset for it.
            shapePath.addCircle(
                centerX.toFloat(), centerY.toFloat(),
                ((diameter / 2).toFloat() - strokeWidth),
                Path.Direction.CW
            )
        } else if (shape == shapeRoundRect) {
            shapePath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        } else if (shape == shapeOval) {
            shapePath.addOval(bounds, Path.Direction.CW)
        }else if(shape == shapeRoundRectInset) {
            shapePath.addRoundRect(bounds, cornerRadius, cornerRadius,Path.Direction.CW)
        }
        trackMeasure.setPath(shapePath, false)
        val trackLength = trackMeasure.getLength()
        trackPath.reset()
        trackMeasure.getSegment(0f, trackLength, trackPath, true)
        canvas.drawPath(trackPath, trackPaint)

        // 进度
        val ratio = progress / (max * 1.0f)
        progressMeasure.setPath(shapePath, false)
        progressPath.reset()
        // The arc starts 34.5% of the way along the path and runs for ratio times the length.
        // Example: with max 100, stored progress 70 and length L, start is 0.345L and stop is
        // 1.045L, which runs past the end.
        val startOffset = trackLength * 0.345f
        val stopOffset = startOffset + ratio * trackLength
        // When the arc runs past the end, it is drawn from the start offset to the end of the
        // path, then from the path's beginning for the remainder, here 0.045L.
        if (stopOffset > trackLength) {
            progressMeasure.getSegment(
                startOffset, trackLength, progressPath, true
            )
            canvas.drawPath(progressPath, progressPaint)
            progressMeasure.getSegment(
                0f, Math.abs(trackLength - stopOffset), progressPath, true
            )
            canvas.drawPath(progressPath, progressPaint)
        } else {
            progressMeasure.getSegment(
                startOffset, stopOffset, progressPath, true
            )
            canvas.drawPath(progressPath, progressPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        centerX = this.measuredWidth / 2
        centerY = this.measuredHeight / 2
        // The diameter is the smaller side, rounded down to an even number. A 200x120 view gives
        // centers 100 and 60 and a diameter of 120.
        diameter =  if(centerX > centerY) centerY * 2 else centerX * 2
        if (shape == shapeRoundRect) {
            bounds.set(
                0f + strokeWidth,
                0f + strokeWidth,
                ((centerX * 2).toFloat() - strokeWidth),
                ((centerY * 2).toFloat() - strokeWidth)
            )
        } else if (shape == shapeRoundRectInset) {
            // A square with side equal to the diameter, centered and inset by the stroke width. A
            // 200x120 view with stroke 5 gives 45, 5, 155, 115.
            bounds.set(centerX - (diameter / 2).toFloat() + strokeWidth,
                centerY - (diameter / 2).toFloat() + strokeWidth,
                centerX + (diameter / 2).toFloat() - strokeWidth,
                centerY + (diameter / 2).toFloat() - strokeWidth)
        } else if (shape == shapeOval) {
            bounds.set(
                0f + strokeWidth,
                0f + strokeWidth,
                (centerX * 2).toFloat() - strokeWidth,
                (centerY * 2).toFloat() - strokeWidth
            )
        }
    }

    init {
        if (attrs != null) {
            val t = context.obtainStyledAttributes(attrs, R.styleable.RoundRectProgressBar)
            max = t.getInt(R.styleable.RoundRectProgressBar_roundRectMax, DEFAULT_MAX)
            progress = t.getInt(R.styleable.RoundRectProgressBar_roundRectProgress, 0)
            // When attributes are given, a missing radius, stroke width or shape defaults to 0,
            // which means the circle shape. This differs from the 5dp field defaults used when
            // attrs is null.
            cornerRadius = t.getDimension(R.styleable.RoundRectProgressBar_roundRectRadius, 0F)
            strokeWidth = t.getDimension(R.styleable.RoundRectProgressBar_roundRectStrokeWidth, 0F)
            shape = t.getInt(R.styleable.RoundRectProgressBar_roundRectShape, 0)
            progressColor = t.getColor(R.styleable.RoundRectProgressBar_roundProgressColor, Color.BLACK)
            trackColor = t.getColor(R.styleable.RoundRectProgressBar_roundRectTrackColor, Color.BLACK)

            t.recycle()
        }

            shapePath = Path()
            progressPaint.color = progressColor
            progressPaint.strokeWidth = strokeWidth
            progressPaint.style = Paint.Style.STROKE
            progressPaint.strokeCap = Paint.Cap.ROUND
            trackPaint.color = trackColor
            trackPaint.strokeWidth = strokeWidth
            trackPaint.style = Paint.Style.STROKE
            trackPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * The new max takes effect at the next redraw, since no invalidate is requested here.
     */
    override fun setPaintMax(max: Int) {
        this.max = max
    }

    override fun setPaintProgress(progress: Int) {
        // Computes the value that would be stored and compares it first, so an unchanged result
        // skips invalidate. Example: with max 100, an input of 30 stores 70 and an input of 150
        // stores 0.
        if (this.progress == (if (progress > max) 0 else max - progress)) {
            return
        }
        if (progress > max) this.progress = 0  else {
            this.progress = max - progress
        }
        invalidate()
    }

}
