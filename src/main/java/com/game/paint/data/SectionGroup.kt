/*
 * Groups sections under one id with shared flags and resolves a touch to one of them. parse builds
 * the group from JSON, keeping only sections whose label radius is positive. findSection first
 * looks for a section containing the exact point; only if none does, it widens the touch to a
 * circle and takes the first section whose region overlaps it. findNextSection picks a section by
 * list order.
 */
package com.game.paint.data

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import com.game.paint.utils.dipToPx
import org.json.JSONObject
import java.util.Collections

/**
 * `SectionGroup` 类代表一个逻辑上的区域分组。
 * 它包含一个或多个 `PaintSection` 实例，并管理这些区域共同的状态，
 * 如是否高亮 ([highlighted])、是否锁定 ([locked])、代理颜色等。
 *
 */
class SectionGroup(val id: Int) {

    companion object GroupFactory {
        const val TOUCH_RADIUS = 6f

        const val ID_KEY = "id"
        const val DELEGATE_COLOR_KEY = "delegate_color"
        const val SECTION_LIST_KEY = "section_list"

        /**
         * 从表示单个 SectionGroup 数据的 JSONObject 解析并创建一个 SectionGroup 实例。
         * 它会解析组 ID、代理颜色，并遍历子 JSON 数组来创建其下的 PaintSection，
         * 仅保留标签半径大于 0 的色块。
         */
        fun parse(group: JSONObject): SectionGroup {
            val id = group.getInt(ID_KEY)
            val sectionGroup = SectionGroup(id)

            if (group.has(DELEGATE_COLOR_KEY)) {
                // The parsed colour int is stored in activeIndex; without the key it stays at -1.
                sectionGroup.activeIndex = Color.parseColor(group.getString(DELEGATE_COLOR_KEY))
            }

            val sectionArray = group.getJSONArray(SECTION_LIST_KEY)
            for (i in 0 until sectionArray.length()) {
                val section = sectionArray.getJSONObject(i)
                val paintSection = PaintSection.parse(section, id)

                if (paintSection.labelPos.radius > 0) {
                    sectionGroup.sections.add(paintSection)
                }
            }

            return sectionGroup
        }
    }

    val sections: MutableList<PaintSection> = Collections.synchronizedList(mutableListOf())

    var highlighted: Boolean = false

    var visible = true
    var locked: Boolean = false
    var activeIndex: Int = -1

    fun findSection(x: Int, y: Int, excluded: Collection<Int> = emptySet(), scaleFactor: Float = 1f): PaintSection? {
        // 优先检查精确点击
        for (section in sections) {
            if (section == null || excluded.contains(section.id)) {
                continue
            }

            // 快速筛选：检查点是否在包围盒和精确区域内
            if (section.containsPoint(x, y)) {
                return section // 直接返回点击的精确块
            }
        }

        // The radius is divided by scaleFactor: if dipToPx turns 6 into 18 px and scaleFactor is
        // 2, r is 9.
        val r = TOUCH_RADIUS.dipToPx() / scaleFactor // 半径 r

        // 计算点击区域（一个圆）的边界矩形和区域
        val touchPath = Path().apply { addCircle(x.toFloat(), y.toFloat(), r, Path.Direction.CW) }
        // The circle's bounds form a 2r square centred on the point, used both as a cheap
        // prefilter and as the clip for touchRegion.
        val touchBounds = RectF().apply { touchPath.computeBounds(this, true) }
        val touchRegion =
            Region().apply {
                setPath(
                    touchPath,
                    Region(touchBounds.left.toInt(), touchBounds.top.toInt(), touchBounds.right.toInt(), touchBounds.bottom.toInt()),
                )
            }

        // Sections are tried in list order and the first overlap wins, not the one nearest the
        // point; excluded ids are skipped in both passes.
        for (section in sections) {
            if (section == null || excluded.contains(section.id)) {
                continue
            }

            // 过滤: 快速检查色块的包围盒与点击区域的包围盒是否相交
            if (RectF.intersects(section.getBounds(), touchBounds)) {
                // 色块和点击区域的交集检测
                val intersectReg = section.intersectWith(touchRegion)
                if (!intersectReg.isEmpty) {
                    return section
                }
            }
        }

        return null
    }

    fun findNextSection(excludeIds: Collection<Int> = emptySet()): PaintSection? {
        // Returns the first non-excluded section in list order, or null when all are excluded or
        // the list is empty.
        return sections.firstOrNull { it != null && !excludeIds.contains(it.id) }
    }

    override fun toString(): String = "SectionGroup, id: $id"
}
