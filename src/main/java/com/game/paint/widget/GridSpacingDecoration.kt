/*
 * Adds gaps between items of a grid or staggered-grid RecyclerView and, for GridLayoutManager
 * only, paints those gaps in color. getItemOffsets sets each item's left, right and top offsets
 * from its adapter position, the span count and whether its view type equals headerViewType, and
 * onDraw fills rectangles of the same sizes around each visible child. Both treat an item as
 * first-column only when its position is a multiple of spanCount and its view starts in the left
 * half of the screen width.
 */
package com.game.paint.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingDecoration(
    val spacing: Int = 2,
    val verticalSpacing: Int = 2,
    val color: Int = Color.WHITE,
    val edgeSpacing: Int = 0,
    val endSpacing: Int = 0,
    val headerViewType: Int = -1
) : RecyclerView.ItemDecoration() {

    /**
     * Created lazily, but the init block reads it at once, so the Paint exists from construction.
     */
    private val paint: Lazy<Paint> = lazy(::createPaint)

    init {
        paint.value.color = color
    }

    private fun createPaint(): Paint {
        return Paint()
    }

    /**
     * Returns -1 for any other layout manager; both callers use the value only after confirming a
     * grid or staggered-grid manager.
     */
    fun getSpanCount(view: RecyclerView): Int {
        val layoutManager = view.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            else -> -1
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no items the offsets are left as RecyclerView passed them.
        if ((parent.adapter?.itemCount ?: 0) == 0) return
        val spanCount = getSpanCount(parent)
        if (parent.layoutManager is GridLayoutManager || parent.layoutManager is StaggeredGridLayoutManager) {
            val position = parent.getChildAdapterPosition(view)
            // 判断header view占据的item的偏移量
            if (parent.adapter?.getItemViewType(position) == headerViewType) {
                outRect.left = edgeSpacing
                outRect.right = endSpacing
                outRect.top = 0
            } else {

                // First-column items get edgeSpacing on the left and no right value; others get
                // spacing left and endSpacing right. With spanCount 3 on a 1080 px screen,
                // position 6 at x 0 is first-column, but position 6 at x 700 falls to the else
                // branch.
                if (position % spanCount == 0 &&
                    view.x < parent.context.resources.displayMetrics.widthPixels * 0.5f
                ) {
                    outRect.left = edgeSpacing
                } else {
                    outRect.left = spacing
                    outRect.right = endSpacing
                }
                // Positions count headers too, so with spanCount 3 positions 0 to 2 get no top gap
                // and 3 onward get verticalSpacing.
                if (position >= spanCount) { // 非第一行增加间距
                    outRect.top = verticalSpacing
                } else {
                    outRect.top = 0
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if ((parent.adapter?.itemCount ?: 0) == 0) return
        // White disables painting; the offsets still apply, so gaps show whatever lies behind.
        if (color == Color.WHITE) return
        if (parent.layoutManager is GridLayoutManager) {
            val childCount: Int = parent.childCount
            val spanCount = getSpanCount(parent)
            for (i in 0 until childCount) {
                val child: View = parent.getChildAt(i)
                val holder = parent.getChildViewHolder(child)
                val position: Int = holder.absoluteAdapterPosition
                // 判断header绘制分割线
                if (parent.adapter?.getItemViewType(position) == headerViewType) {
                    // Strips left and right of a header plus one below it, verticalSpacing high,
                    // inset by edgeSpacing and endSpacing.
                    c.drawRect(
                        (child.left - edgeSpacing) * 1f, child.top * 1f,
                        (child.left) * 1f, child.bottom * 1f, paint.value
                    )
                    c.drawRect(
                        (child.right) * 1f, child.top * 1f,
                        (child.right + endSpacing) * 1f, child.bottom * 1f, paint.value
                    )
                    c.drawRect(
                        (child.left + edgeSpacing) * 1f, child.bottom * 1f,
                        (child.right - endSpacing) * 1f, (child.bottom + verticalSpacing) * 1f, paint.value
                    )
                } else {
                    // Same first-column test as getItemOffsets, so the painted strips line up with
                    // the offsets set there.
                    if (position % spanCount == 0 && // 第一列 左边画分割线
                        child.x < parent.context.resources.displayMetrics.widthPixels * 0.5f
                    ) {
                        if (edgeSpacing > 0) {
                            c.drawRect(
                                (child.left - edgeSpacing) * 1f, child.top * 1f,
                                child.left * 1f, child.bottom * 1f, paint.value
                            )
                        }
                        // Position 0 gets no top strip; later first-column items get one spanning
                        // the edge gap and the child.
                        if (position > 0) {
                            c.drawRect(
                                (child.left - edgeSpacing) * 1f,
                                (child.top - verticalSpacing) * 1f,
                                child.right * 1f,
                                child.top * 1f,
                                paint.value
                            )
                        }
                    } else { // 画左边、上边分割线，必要时画右边
                        c.drawRect(
                            (child.left - spacing) * 1f, child.top * 1f,
                            child.left * 1f, child.bottom * 1f, paint.value
                        )
                        c.drawRect(
                            child.left * 1f, (child.top - verticalSpacing) * 1f,
                            child.right * 1f, child.top * 1f, paint.value
                        )
                        if (endSpacing > 0) {
                            c.drawRect(
                                child.right * 1f, child.top * 1f,
                                (child.right + endSpacing) * 1f, child.bottom * 1f,
                                paint.value
                            )
                        }
                    }

                }
            }
        }
    }

}
