package com.game.paint.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.game.paint.manager.getTaskDir
import com.game.paint.utils.PaintShape
import com.game.paint.utils.SvgFileParser
import org.json.JSONObject
import java.io.File

/**
 * One picture opened for painting: its section groups (the regions to fill, by colour), the
 * outline layer (an SVG file in the task folder) and the painting state (filled section ids in
 * fill order, status, seconds spent).
 *
 * Task folder (getTaskDir): `<fileKey>.json` = `{"width":W,"height":H,"section_groups":[{"id",
 * "delegate_color":"#RRGGBB","section_list":[{"id","path":"<svg path data>","label_pos":"x,y,r"}]}]}`,
 * `<fileKey>.svg` = outline (one tag a line, as SvgFileParser reads), `<fileKey>.png` = preview of
 * the current state, `finished.png` = the finished picture.
 */
class PaintingTask(
    val id: String,
    val fileKey: String,
    val taskDir: String,
    private val imageWidth: Int,
    private val imageHeight: Int,
    val sectionGroups: List<SectionGroup>,
) {
    var brief: PaintingTaskBrief? = null
    var executeStatus: ExecuteStatus = ExecuteStatus.None

    /** Filled section ids, in the order they were filled. */
    val executedRegions: LinkedHashSet<Int> = LinkedHashSet()
    var seconds: Long = 0
    var lockColor: Int = 0

    val sectionCount: Int get() = sectionGroups.sumOf { it.sections.size }

    fun width(): Int = imageWidth
    fun height(): Int = imageHeight
    fun getImageWidth(): Int = imageWidth
    fun getImageHeight(): Int = imageHeight

    fun svgPath(fileKey: String): String = "$taskDir$fileKey.svg"
    fun pngPath(fileKey: String): String = "$taskDir$fileKey.png"
    fun jsonPath(fileKey: String): String = "$taskDir$fileKey.json"

    fun getFillOrder(): List<Int> = executedRegions.toList()

    fun isFilled(sectionId: Int): Boolean = executedRegions.contains(sectionId)

    fun isComplete(): Boolean = sectionCount > 0 && executedRegions.size >= sectionCount

    fun groupOfSection(sectionId: Int): SectionGroup? =
        sectionGroups.firstOrNull { g -> g.sections.any { it.id == sectionId } }

    /** Sections of the group still to fill. */
    fun remainingOf(group: SectionGroup): Int = group.sections.count { !executedRegions.contains(it.id) }

    /** Percentage filled, 0..100. */
    fun progress(): Int = if (sectionCount == 0) 0 else executedRegions.size * 100 / sectionCount

    /**
     * Draws the picture on white, at most maxSide pixels on its longer side: the sections in
     * `filled` (all sections when null) in their group's colour, then the outline layer.
     */
    fun render(filled: Collection<Int>?, maxSide: Int = 0): Bitmap {
        val w = imageWidth.coerceAtLeast(1)
        val h = imageHeight.coerceAtLeast(1)
        val scale = if (maxSide > 0 && maxOf(w, h) > maxSide) maxSide.toFloat() / maxOf(w, h) else 1f
        val bitmap = Bitmap.createBitmap((w * scale).toInt().coerceAtLeast(1), (h * scale).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.scale(scale, scale)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        for (group in sectionGroups) {
            paint.color = group.activeIndex
            for (section in group.sections.toList()) {
                if (filled == null || filled.contains(section.id)) {
                    canvas.drawPath(section.getCachedPath(), paint)
                }
            }
        }
        for (shape in outlineShapes()) {
            if (shape.fillPaint.style == Paint.Style.FILL && shape.fillPaint.color != 0) {
                canvas.drawPath(shape.path, shape.fillPaint)
            }
            if (shape.strokePaint.color != 0) {
                canvas.drawPath(shape.path, shape.strokePaint)
            }
        }
        return bitmap
    }

    private var outline: List<PaintShape>? = null

    /** The outline layer, parsed once. */
    fun outlineShapes(): List<PaintShape> {
        outline?.let { return it }
        val shapes = mutableListOf<PaintShape>()
        val file = File(svgPath(fileKey))
        if (file.exists()) {
            SvgFileParser.parseFile(shapes, file, true)
        }
        outline = shapes
        return shapes
    }

    /** The finished picture: the saved file if there is one, else drawn with every section filled. */
    fun getFinishedBitmap(context: Context): Bitmap? {
        val file = File(getFinishedImagePath(context, id))
        if (file.exists()) {
            BitmapFactory.decodeFile(file.absolutePath)?.let { return it }
        }
        return render(null, 1024)
    }

    /** The picture as painted so far. */
    fun loadBitmap(context: Context): Bitmap? =
        if (executeStatus == ExecuteStatus.Done) getFinishedBitmap(context) else render(executedRegions, 1024)

    companion object {
        /** Path of the finished picture of a task. */
        @JvmStatic
        fun getFinishedImagePath(context: Context, taskId: String): String =
            getTaskDir(context, taskId) + "finished.png"

        /** The animation of a finished task: its GIF when one was downloaded, else the finished still. */
        @JvmStatic
        fun getGifPath(context: Context, taskId: String): String {
            val gif = getTaskDir(context, taskId) + "anim.gif"
            return if (File(gif).exists()) gif else getFinishedImagePath(context, taskId)
        }

        /** Reads `<fileKey>.json` of a task folder; null when it is missing or broken. */
        @JvmStatic
        fun parse(id: String, fileKey: String, taskDir: String): PaintingTask? {
            val file = File("$taskDir$fileKey.json")
            if (!file.exists()) return null
            return try {
                val json = JSONObject(file.readText())
                val groups = mutableListOf<SectionGroup>()
                val array = json.getJSONArray("section_groups")
                for (i in 0 until array.length()) {
                    groups.add(SectionGroup.parse(array.getJSONObject(i)))
                }
                PaintingTask(id, fileKey, taskDir, json.optInt("width", 1024), json.optInt("height", 1024), groups)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
