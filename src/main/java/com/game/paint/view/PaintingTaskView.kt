package com.game.paint.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import com.game.paint.data.SectionGroup
import com.game.paint.utils.TaskDrawingFacility
import kotlin.math.abs

/**
 * The painting canvas: draws the task's sections (filled ones in their colour, the chosen colour's
 * open ones highlighted, numbers on the open ones) under the outline layer, fitted to the view.
 * A tap inside an open section of the chosen colour fills it; a long press chooses the colour under
 * the finger.
 */
class PaintingTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TaskDrawingFacility {

    interface Listener {
        /** A section of the chosen colour was filled by a tap. */
        fun onSectionFilled(group: SectionGroup, section: PaintSection)

        /** A long press chose the colour of the section under the finger. */
        fun onGroupPicked(group: SectionGroup) {}
    }

    var listener: Listener? = null
    var task: PaintingTask? = null
        private set

    /** Size of the picture (source width / height). */
    var sWidth: Int = 0
        private set
    var sHeight: Int = 0
        private set

    var selectedGroup: SectionGroup? = null
        set(value) {
            field?.highlighted = false
            field = value
            value?.highlighted = true
            invalidate()
        }

    /**
     * How the open sections of the chosen colour are marked (pref PalGames_prefHighlightAreaPattern):
     * 1 gray, 3 blue grid, 4 pink grid, 5 pink.
     */
    var highlightPattern: Int = 4
        set(value) {
            field = value
            highlightPaint.color = when (value) {
                1 -> Color.rgb(0xC8, 0xC8, 0xC8)
                3 -> Color.rgb(0xB3, 0xD4, 0xFF)
                5 -> Color.rgb(0xFF, 0x9E, 0xC4)
                else -> Color.rgb(0xFF, 0xD1, 0xE3)
            }
            highlightPaint.shader = if (value == 3 || value == 4) gridShader(highlightPaint.color) else null
            invalidate()
        }

    private fun gridShader(color: Int): android.graphics.Shader {
        val cell = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
        cell.eraseColor(Color.WHITE)
        val c = Canvas(cell)
        val p = Paint().apply { this.color = color }
        c.drawRect(0f, 0f, 8f, 2f, p)
        c.drawRect(0f, 0f, 2f, 8f, p)
        return android.graphics.BitmapShader(cell, android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT)
    }

    /** With the fill animation setting on, a filled section fades in. */
    var fillAnimation = true

    /** The section fading in, and how far (0 to 1). */
    var fadingSection: PaintSection? = null
        private set
    private var fadeFraction = 1f
    private var fadeAnimator: ValueAnimator? = null

    /** The section a hint points at; drawn flashing until it is filled or another hint comes. */
    var hintSection: PaintSection? = null
        private set
    private var hintBlinkOn = true

    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    private val backgroundPaint = Paint().apply { color = Color.WHITE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.rgb(0xC8, 0xC8, 0xC8)
    }
    init {
        highlightPattern = highlightPattern
    }
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(0xFF, 0x98, 0x00)
    }
    private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
    }

    private val handler = Handler(Looper.getMainLooper())
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val downPoint = PointF()
    private var longPressed = false
    private val longPressRunnable = Runnable {
        longPressed = true
        pickGroupAt(downPoint.x, downPoint.y)
    }
    private val hintBlinkRunnable = object : Runnable {
        override fun run() {
            if (hintSection == null) return
            hintBlinkOn = !hintBlinkOn
            invalidate()
            handler.postDelayed(this, 400)
        }
    }

    fun setTask(task: PaintingTask) {
        this.task = task
        sWidth = task.width().coerceAtLeast(1)
        sHeight = task.height().coerceAtLeast(1)
        layoutPicture()
        invalidate()
    }

    /**
     * The scale the picture is drawn at: the given scale kept between the fit-to-view scale and 8
     * times it (0 gives the fit scale). Before layout the screen width stands for the view.
     */
    fun limitedScale(scale: Float): Float {
        val w = if (width > 0) width else getScreenWidth(context)
        val h = if (height > 0) height else context.resources.displayMetrics.heightPixels
        if (sWidth <= 0 || sHeight <= 0) return 1f
        val fit = minOf(w.toFloat() / sWidth, h.toFloat() / sHeight)
        return scale.coerceIn(fit, fit * 8f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutPicture()
    }

    private fun layoutPicture() {
        if (sWidth <= 0 || width <= 0 || height <= 0) return
        scale = limitedScale(0f)
        offsetX = (width - sWidth * scale) / 2f
        offsetY = (height - sHeight * scale) / 2f
    }

    /** Picture coordinates of a point of the view. */
    fun toPicture(x: Float, y: Float): PointF = PointF((x - offsetX) / scale, (y - offsetY) / scale)

    /** View coordinates of a point of the picture. */
    fun toView(x: Float, y: Float): PointF = PointF(x * scale + offsetX, y * scale + offsetY)

    override fun onDraw(canvas: Canvas) {
        val task = task ?: return
        canvas.save()
        canvas.translate(offsetX, offsetY)
        canvas.scale(scale, scale)
        canvas.drawRect(0f, 0f, sWidth.toFloat(), sHeight.toFloat(), backgroundPaint)
        val filled = task.executedRegions
        for (group in task.sectionGroups) {
            fillPaint.color = group.activeIndex
            for (section in group.sections.toList()) {
                if (section === fadingSection) {
                    fillPaint.alpha = (fadeFraction * Color.alpha(group.activeIndex)).toInt()
                    canvas.drawPath(section.getCachedPath(), fillPaint)
                    fillPaint.color = group.activeIndex
                } else if (filled.contains(section.id)) {
                    canvas.drawPath(section.getCachedPath(), fillPaint)
                } else if (group === selectedGroup) {
                    canvas.drawPath(section.getCachedPath(), highlightPaint)
                }
            }
        }
        for (shape in task.outlineShapes()) {
            if (shape.fillPaint.style == Paint.Style.FILL && shape.fillPaint.color != 0) {
                canvas.drawPath(shape.path, shape.fillPaint)
            }
            if (shape.strokePaint.color != 0) {
                canvas.drawPath(shape.path, shape.strokePaint)
            }
        }
        for (group in task.sectionGroups) {
            for (section in group.sections.toList()) {
                if (filled.contains(section.id)) continue
                val pos = section.labelPos
                val r = pos.radius.toFloat()
                if (r <= 0f) continue
                numberPaint.textSize = r
                canvas.drawText(section.indexLabel, pos.x.toFloat(), pos.y + r / 3f, numberPaint)
            }
        }
        val hint = hintSection
        if (hint != null && hintBlinkOn && !filled.contains(hint.id)) {
            hintPaint.strokeWidth = 4f / scale
            canvas.drawPath(hint.getCachedPath(), hintPaint)
        }
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.set(event.x, event.y)
                longPressed = false
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downPoint.x) > touchSlop || abs(event.y - downPoint.y) > touchSlop) {
                    handler.removeCallbacks(longPressRunnable)
                }
            }
            MotionEvent.ACTION_UP -> {
                handler.removeCallbacks(longPressRunnable)
                if (!longPressed && abs(event.x - downPoint.x) <= touchSlop && abs(event.y - downPoint.y) <= touchSlop) {
                    performClick()
                    fillAt(event.x, event.y)
                }
            }
            MotionEvent.ACTION_CANCEL -> handler.removeCallbacks(longPressRunnable)
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** Fills the open section of the chosen colour at a point of the view; true when one was filled. */
    fun fillAt(x: Float, y: Float): Boolean {
        val task = task ?: return false
        val group = selectedGroup ?: return false
        val p = toPicture(x, y)
        val section = group.findSection(p.x.toInt(), p.y.toInt(), task.executedRegions, scale) ?: return false
        return fill(group, section)
    }

    /** Fills one section (a tap, or a hint that paints); true when it was open. */
    fun fill(group: SectionGroup, section: PaintSection): Boolean {
        val task = task ?: return false
        if (!task.executedRegions.add(section.id)) return false
        if (hintSection === section) clearHint()
        if (fillAnimation) {
            fadeAnimator?.cancel()
            fadingSection = section
            fadeFraction = 0f
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(FADE_MILLIS).apply {
                addUpdateListener {
                    fadeFraction = it.animatedValue as Float
                    if (fadeFraction >= 1f) fadingSection = null
                    invalidate()
                }
                start()
            }
        }
        invalidate()
        listener?.onSectionFilled(group, section)
        return true
    }

    private fun pickGroupAt(x: Float, y: Float) {
        val task = task ?: return
        val p = toPicture(x, y)
        for (group in task.sectionGroups) {
            group.findSection(p.x.toInt(), p.y.toInt(), task.executedRegions, scale) ?: continue
            listener?.onGroupPicked(group)
            return
        }
    }

    /** Points at an open section (of the chosen colour when it has one); returns it, or null when all are filled. */
    fun showHint(): PaintSection? {
        val task = task ?: return null
        val groups = listOfNotNull(selectedGroup) + task.sectionGroups
        for (group in groups) {
            val section = group.findNextSection(task.executedRegions) ?: continue
            if (group !== selectedGroup) selectedGroup = group
            hintSection = section
            hintBlinkOn = true
            handler.removeCallbacks(hintBlinkRunnable)
            handler.postDelayed(hintBlinkRunnable, 400)
            invalidate()
            return section
        }
        return null
    }

    fun clearHint() {
        hintSection = null
        handler.removeCallbacks(hintBlinkRunnable)
        invalidate()
    }

    /** Frees what the canvas holds once the picture is complete or the screen closes. */
    override fun release() {
        handler.removeCallbacksAndMessages(null)
        hintSection = null
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FADE_MILLIS = 300L

        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    }
}
