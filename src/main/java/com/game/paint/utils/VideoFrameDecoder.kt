package com.game.paint.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintSection
import com.game.paint.data.SectionGroup

/**
 * Builds the frames of a picture's painting video: one frame per fill step, each showing the
 * sections filled so far in their colours under the outline layer, at most frameSize pixels on the
 * longer side. prepare() before the first frame, release() after the last.
 */
class VideoFrameDecoder(
    private val task: PaintingTask,
    private val frameSize: Int,
    private val isBlindOn: Boolean
) {
    private var fillLayer: Bitmap? = null
    private var fillCanvas: Canvas? = null
    private var scale = 1f
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val sectionIndex = HashMap<Int, Pair<SectionGroup, PaintSection>>()

    /** Clears the fill layer to white and indexes the sections; the context is not kept. */
    fun prepare(context: Context) {
        release()
        val w = task.getImageWidth().coerceAtLeast(1)
        val h = task.getImageHeight().coerceAtLeast(1)
        scale = if (frameSize > 0 && maxOf(w, h) > frameSize) frameSize.toFloat() / maxOf(w, h) else 1f
        val layer = Bitmap.createBitmap(
            (w * scale).toInt().coerceAtLeast(1),
            (h * scale).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        layer.eraseColor(Color.WHITE)
        fillLayer = layer
        fillCanvas = Canvas(layer).apply { scale(scale, scale) }
        for (group in task.sectionGroups) {
            for (section in group.sections.toList()) {
                sectionIndex[section.id] = group to section
            }
        }
    }

    /**
     * Fills the section with id step and hands the resulting frame to the encoder. False when the
     * section is unknown (nothing is drawn then) or prepare() has not run.
     */
    fun encodeFrame(encoder: VideoEncoder, step: Int, finishedBitmap: Bitmap): Boolean {
        val frame = fillStep(step) ?: return false
        encoder.drawFrame(frame)
        frame.recycle()
        return true
    }

    /**
     * The picture after the first step fill steps, for a preview of the video. From the last step
     * on this is the finished picture (bitmap, when given). Null when the task has no sections.
     */
    fun decodeFrame(step: Int, bitmap: Bitmap?): Bitmap? {
        val order = task.getFillOrder()
        if (bitmap != null && !bitmap.isRecycled && step >= order.size) {
            return bitmap
        }
        if (task.sectionGroups.isEmpty()) return null
        return task.render(order.take(step.coerceAtLeast(0)), frameSize)
    }

    fun release() {
        fillLayer?.recycle()
        fillLayer = null
        fillCanvas = null
        sectionIndex.clear()
    }

    private fun fillStep(sectionId: Int): Bitmap? {
        val layer = fillLayer ?: return null
        val canvas = fillCanvas ?: return null
        val (group, section) = sectionIndex[sectionId] ?: return null
        fillPaint.color = group.activeIndex
        canvas.drawPath(section.getCachedPath(), fillPaint)
        val frame = layer.copy(Bitmap.Config.ARGB_8888, true)
        val frameCanvas = Canvas(frame)
        frameCanvas.scale(scale, scale)
        for (shape in task.outlineShapes()) {
            if (shape.fillPaint.style == Paint.Style.FILL && shape.fillPaint.color != 0) {
                frameCanvas.drawPath(shape.path, shape.fillPaint)
            }
            if (shape.strokePaint.color != 0) {
                frameCanvas.drawPath(shape.path, shape.strokePaint)
            }
        }
        return frame
    }
}
