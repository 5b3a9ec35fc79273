/*
 * Stamps the ic_watermark drawable onto a bitmap in place. It first reads only the drawable's
 * bounds, picks a target size, decodes a downsampled copy using calculateSampleSize, and draws it
 * into a rectangle. For square drawables the rectangle comes from ratios of the given width and
 * height; other drawables get one fifth of that width and a fixed inset from the bottom-right
 * corner. Any exception is reported and logged, leaving the bitmap as drawn so far.
 */
package com.game.paint.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.GameApplication
import com.game.paint.data.PaintingTaskBrief
import crash.CrashReporter

/**
 * Draws a watermark icon onto a bitmap in place. taskType 2 uses fixed placement ratios; other
 * values use the ratios from dimension resources.
 */
object WaterMarker {
    /**
     * waterMarkRatioX and waterMarkRatioY shift the resolved ratios. waterMarkBmpWidth and
     * waterMarkBmpHeight are the sizes that the ratios and the inset are measured against, and
     * they default to the bitmap's own size.
     */
    fun addWaterMark(
        context: Context,
        bitmap: Bitmap,
        taskType: Int,
        waterMarkRatioX: Float = 0.0f,
        waterMarkRatioY: Float = 0.0f,
        waterMarkBmpWidth: Int = bitmap.width,
        waterMarkBmpHeight: Int = bitmap.height
    ) {
        try {
            val canvas = Canvas(bitmap)
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, the first decode returns no bitmap and only fills
            // outWidth and outHeight.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark, options)
            val outWidth = options.outWidth
            val outHeight = options.outHeight

            if (outHeight == outWidth) {
                // heightOfWidth is width over height, which is 1 in this branch, so the target
                // height equals WATERMARK_WIDTH, 374 px.
                val heightOfWidth = outWidth / (outHeight * 1.0f)
                val waterMarkWidth: Int = WATERMARK_WIDTH
                val waterMarkHeight: Int = (WATERMARK_WIDTH / heightOfWidth).toInt()
                LogUtils.debug(
                    "WaterMarkOnToBitmap",
                    "outWidth=$outWidth, outHeight=$outHeight, waterMarkWidth=$waterMarkWidth, waterMarkHeight=$waterMarkHeight"
                )
                // The sample size must be set and inJustDecodeBounds cleared before the second
                // decode, or it would again return no pixels.
                options.inSampleSize = calculateSampleSize(options, waterMarkWidth, waterMarkHeight)
                options.inJustDecodeBounds = false
                val waterMarkBitmap =
                    BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark, options)

                val waterMarkWidthRatio = getEndRatioX(context, taskType) + waterMarkRatioX
                val waterMarkHeightRatio = getEndRatioY(context, taskType) + waterMarkRatioY
                // For LAYOUT_ONE the end ratios mark the bottom-right corner and the icon keeps
                // the fixed 374 px width; an end ratio of 0.9 at width 1000 puts the right edge at
                // 900 and the left edge at 526.
                if (taskType == PaintingTaskBrief.LAYOUT_ONE) {
                    val endX = (waterMarkWidthRatio * waterMarkBmpWidth).toInt()
                    val endY = (waterMarkHeightRatio * waterMarkBmpHeight).toInt()
                    val toRect = Rect(
                        endX - waterMarkWidth, endY - waterMarkHeight,
                        endX, endY
                    )
                    canvas.drawBitmap(waterMarkBitmap, null, toRect, Paint())
                } else {
                    // Spans from the start ratio to the end ratio horizontally. Example for
                    // task type 2 at width 1000: left 762, width 212.
                    val startRatioX = getStartRatioX(context, taskType) + waterMarkRatioX
                    val startRatioY = getStartRatioY(context, taskType) + waterMarkRatioY
                    val waterMarkWidthBy = (waterMarkWidthRatio - startRatioX) * waterMarkBmpWidth
                    val left = startRatioX * waterMarkBmpWidth
                    val top = startRatioY * waterMarkBmpHeight
                    // The height is the width divided by heightOfWidth, which is 1 here, so the
                    // icon stays square.
                    canvas.drawBitmap(
                        waterMarkBitmap, null,
                        Rect(
                            left.toInt(),
                            top.toInt(),
                            (left + waterMarkWidthBy).toInt(),
                            (top + (waterMarkWidthBy / heightOfWidth).toInt()).toInt()
                        ), Paint()
                    )
                }
            } else {
                // Non-square drawables take one fifth of the target width, such as 200 px at width
                // 1000, and a height that keeps the drawable's aspect; a drawable twice as wide as
                // tall gives 100 px.
                val waterMarkWidth = (waterMarkBmpWidth * 0.2f).toInt()
                val heightOfWidth = outWidth / (outHeight * 1.0f)
                val waterMarkHeight = (waterMarkWidth / heightOfWidth).toInt()
                LogUtils.debug(
                    "WaterMarkOnToBitmap",
                    "outWidth=$outWidth, outHeight=$outHeight, waterMarkWidth=$waterMarkWidth, waterMarkHeight=$waterMarkHeight"
                )
                options.inSampleSize = calculateSampleSize(options, waterMarkWidth, waterMarkHeight)
                options.inJustDecodeBounds = false
                val waterMarkBitmap =
                    BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark, options)

                // The icon's bottom-right corner sits dipToPx(22f) in from the right and bottom
                // edges.
                val dp2px = dipToPx(22f).toInt()
                if (taskType == PaintingTaskBrief.LAYOUT_ONE) {
                    val dp2pxXl = waterMarkBmpWidth - dp2px
                    val dp2pxYl = waterMarkBmpHeight - dp2px
                    canvas
                        .drawBitmap(
                            waterMarkBitmap,
                            null,
                            Rect(
                                dp2pxXl - waterMarkWidth,
                                dp2pxYl - waterMarkHeight,
                                dp2pxXl,
                                dp2pxYl
                            ),
                            Paint()
                        )
                } else {
                    val dp2pxX = waterMarkBmpWidth - dp2px
                    val dp2pxY = waterMarkBmpHeight - dp2px
                    canvas
                        .drawBitmap(
                            waterMarkBitmap,
                            null,
                            Rect(
                                dp2pxX - waterMarkWidth,
                                dp2pxY - waterMarkHeight,
                                dp2pxX,
                                dp2pxY
                            ),
                            Paint()
                        )
                }
            }
        } catch (e: Exception) {
            // The failure is reported to CrashReporter and swallowed, so callers get no signal
            // that the watermark was not drawn.
            CrashReporter.instance.report(e)
            LogUtils.error("WaterMark", "Add water mark exception, ${e.message}")
        }
    }

    /**
     * LAYOUT_TWO uses fixed ratios, while other task types read the dimension resource as a raw
     * float through TypedValue; the X and Y end ratios share one resource, and so do the start
     * ratios.
     */
    private fun getEndRatioX(context: Context, taskType: Int): Float {
        if (taskType == PaintingTaskBrief.LAYOUT_TWO) return 0.975f
        val value = TypedValue()
        context.resources.getValue(R.dimen.water_mark_end_ratio, value, true)
        return value.float
    }

    private fun getStartRatioX(context: Context, taskType: Int): Float {
        if (taskType == PaintingTaskBrief.LAYOUT_TWO) return 0.7625f
        val value = TypedValue()
        context.resources.getValue(R.dimen.water_mark_start_ratio, value, true)
        return value.float
    }

    private fun getEndRatioY(context: Context, taskType: Int): Float {
        if (taskType == PaintingTaskBrief.LAYOUT_TWO) return 0.9449f
        val value = TypedValue()
        context.resources.getValue(R.dimen.water_mark_end_ratio, value, true)
        sum(1, 1)
        return value.float
    }

    private fun getStartRatioY(context: Context, taskType: Int): Float {
        if (taskType == PaintingTaskBrief.LAYOUT_TWO) return 0.6833f
        val value = TypedValue()
        context.resources.getValue(R.dimen.water_mark_start_ratio, value, true)
        return value.float
    }

    // Looks up the fixed end ratio once, then returns the sum of both values
    private fun sum(first: Int, second: Int): Int {
        getEndRatioX(GameApplication.instance, PaintingTaskBrief.LAYOUT_TWO)
        return first + second
    }

    /**
     * Width in pixels used for square drawables, both as the downsampling target and as the drawn
     * width in the LAYOUT_ONE branch.
     */
    private const val WATERMARK_WIDTH = 374

    /**
     * Doubles the sample while half of each source dimension divided by it still reaches the
     * requested size, so the decoded image stays at least as large as requested. For a 1000x1000
     * source and a 374x374 request the halves are 500: 500/1 is at least 374, so the sample
     * doubles to 2; 500/2 is 250, below 374, so the loop stops and returns 2, and the image
     * decodes at 500x500.
     */
    fun calculateSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        var sample: Int
        val height = options.outHeight
        val width = options.outWidth
        val inSampleSize: Int = height / 2
        val inSampleSize2: Int = width / 2
        sample = 1
        if (height > reqHeight || width > reqWidth) {
            while (inSampleSize / sample >= reqHeight && inSampleSize2 / sample >= reqWidth) {
                sample *= 2
            }
        }
        return sample
    }
}
