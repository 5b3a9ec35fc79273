/*
 * Renders a painting task into a PNG file. A bitmap of the task's size is first filled with the
 * paths of the sections the task reports as filled. If the task's SVG file exists, it is parsed
 * and drawn on top with shaders cleared. The result is written to the task's PNG path.
 */
package com.game.paint.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.game.paint.data.PaintingTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object PaintingExporter {
    /**
     * 将着色中的画布导出为 PNG 格式的图片文件。
     */
    @Throws(IOException::class)
    fun exportToPng(paintingTask: PaintingTask) {
        val bitmap = Bitmap.createBitmap(
            paintingTask.width(),
            paintingTask.height(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        // 已着色的图层
        for (sectionGroup in paintingTask.sectionGroups) {
            // With antialiasing off, section edges are drawn without blended edge pixels.
            val activePaint = Paint()
            activePaint.style = Paint.Style.FILL
            activePaint.isAntiAlias = false
            // Iterates over a snapshot list of the group's filled sections. Each group's
            // activeIndex is used directly as the fill color.
            for (section in sectionGroup.sections.toList().filter { paintingTask.isFilled(it.id) }) {
                activePaint.color = sectionGroup.activeIndex
                canvas.drawPath(section.copyPath(), activePaint)
            }
        }

        // 未填充的图层
        val file = File(paintingTask.svgPath(paintingTask.fileKey))
        if (file.exists()) {
            val shapes = mutableListOf<PaintShape>()
            SvgFileParser.parseFile(shapes, file, true)
            for (shape in shapes) {
                // 清除平移
                shape.translate(0f, 0f)
                shape.scale(1f)
                if (shape.fillPaint.style == Paint.Style.FILL) {
                    // Shaders are dropped so that fills and strokes draw in their plain paint
                    // color.
                    shape.fillPaint.shader = null
                    canvas.drawPath(shape.path, shape.fillPaint)
                }

                if (shape.strokePaint.style == Paint.Style.STROKE) {
                    shape.strokePaint.shader = null
                    canvas.drawPath(shape.path, shape.strokePaint)
                }
            }
        }

        // use closes the stream even if compress or flush throws, and an IOException from opening
        // the file reaches the caller.
        FileOutputStream(paintingTask.pngPath(paintingTask.fileKey)).use { fileOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
    }

}
