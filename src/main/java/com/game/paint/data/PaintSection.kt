/*
 * Holds one fillable region of a drawing. parse reads an id, a path string and an optional label
 * position from JSON. Every path change through setPath or setPoints drops the lazily built path
 * copy, bounds and region. getCachedRegion clips the path to getBounds, and containsPoint and
 * intersectWith both query that region, so the caches must be cleared whenever the path changes.
 */
package com.game.paint.data

import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Region
import com.game.paint.manager.toLabelPointPos
import com.game.paint.manager.toPath
import org.json.JSONObject

/**
 * `PaintSection` 类代表绘图中的一个独立区域，即“色块”。
 * 它拥有自己的路径数据 ([path])、标识符 (`id`) 以及用于优化性能的缓存机制。
 * 同时也包含了标签信息 ([indexLabel]) 和标签在绘制界面中的位置信息 ([labelPos])。
 * 伴生对象 [SectionFactory] 负责从 JSON 数据解析并创建 `PaintSection` 实例。
 */
class PaintSection(val id: Int) {

    companion object SectionFactory {
        const val ID_KEY = "id"

        const val PATH_KEY = "path"
        const val LABEL_POS_KEY = "label_pos"

        /**
         * 从表示单个 PaintSection 数据的 JSONObject 解析并创建一个 PaintSection 实例。
         * `index` 用于设置 `indexLabel`。
         */
        fun parse(section: JSONObject, index: Int): PaintSection {
            val id = section.getInt(ID_KEY)
            val paintSection = PaintSection(id)

            // Stores the caller's index as text; SectionGroup.parse passes its group id here, so
            // every section of a group gets the same label.
            paintSection.indexLabel = index.toString()

            val path = section.getString(PATH_KEY)
            paintSection.pathData = path
            // pathData keeps the raw string, while setPath copies the parsed path and switches it
            // to even-odd filling.
            paintSection.setPath(path.toPath())

            // Without this key labelPos keeps its default LabelPos().
            if (section.has(LABEL_POS_KEY)) {
                val labelPos = section.getString(LABEL_POS_KEY)
                paintSection.labelPos = labelPos.toLabelPointPos()
            }

            return paintSection
        }
    }

    private val path = Path()

    var pathData: String = ""

    var indexLabel: String = ""

    var labelPos: LabelPos = LabelPos()
        private set

    /**
     * 根据给定的 Point 序列构建该色块的矢量路径。
     */
    fun setPoints(points: List<Point>) {
        // An empty list leaves the current path and caches untouched.
        if (points.isEmpty()) {
            return
        }

        path.reset()
        points.forEach { point ->
            when {
                // After reset, the first point opens the contour with moveTo and each later point
                // adds a straight edge; unlike setPath, the fill type is left as it is.
                path.isEmpty -> path.moveTo(point.x.toFloat(), point.y.toFloat())
                else -> path.lineTo(point.x.toFloat(), point.y.toFloat())
            }
        }
        path.close() // 确保路径闭合
        clearCache()
    }

    // 缓存相关属性
    private var cachedPath: Path? = null
    private var bounds: RectF? = null
    private var cachedRegion: Region? = null

    fun intersectWith(targetRegion: Region): Region {
        val region = Region()
        region.op(getCachedRegion(), targetRegion, Region.Op.INTERSECT) // 计算交集
        return region
    }

    fun copyPath() = Path(path)

    fun getCachedPath(): Path {
        if (cachedPath == null) {
            // Built once, then the same instance is returned until clearCache, so every caller
            // shares it.
            cachedPath = Path(path)
        }

        return cachedPath!!
    }

    fun getBounds(): RectF {
        if (bounds == null) {
            bounds =
                RectF().apply {
                    path.computeBounds(this, true) // 精确计算路径的边界矩形
                }
        }

        return RectF(bounds!!) // 返回副本以防止修改
    }

    fun getCachedRegion(): Region {
        if (cachedRegion == null) {
            cachedRegion =
                Region().apply {
                    val bounds = this@PaintSection.getBounds()
                    // The clip is the float bounds truncated by toInt, so a right edge of 10.7
                    // becomes 10 and a fractional edge column can fall outside the region.
                    setPath(
                        path,
                        Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()),
                    )
                }
        }

        return cachedRegion!!
    }

    fun clearCache() {
        cachedPath = null
        cachedRegion = null
        bounds = null
    }

    fun containsPoint(x: Int, y: Int): Boolean {
        // Cheap float rectangle test first; only points inside it reach the integer Region lookup.
        if (!getBounds().contains(x.toFloat(), y.toFloat())) {
            return false // 点在边界外，直接返回 false
        }

        return getCachedRegion().contains(x, y) // 查询 Region
    }

    fun containsPoint(point: Point) = containsPoint(point.x, point.y)

    fun intersectsPath(targetPath: Path): Boolean {
        // Works on a copy because Path.op overwrites its receiver; a failed op returns false, and
        // an empty result means no overlap.
        val path = Path(this.path)
        return path.op(targetPath, Path.Op.INTERSECT) && !path.isEmpty
    }

    fun setPath(path: Path) {
        this.path.reset()
        this.path.addPath(path)
        this.path.fillType = Path.FillType.EVEN_ODD
        clearCache()
    }
}
