/*
 * Builds one tab in code as a vertical stack: an icon box that holds the icon and a small red dot
 * at its top end corner, then a title. setIcons packs both icons into a state list, so the
 * activated state alone switches between them. setTabText picks the title from the tab's route or
 * identity, and redDotVisibility shows or hides the dot.
 */
package com.game.paint.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.tab.TabInfo

/** One tab of the home bottom bar: icon (normal / selected by the activated state), title, red dot. */
class TaskTabContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds -1 until a caller sets it; this class never reads it.
     */
    var tabInfoOrdinal: Int = -1
    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val redDot = View(context)

    var redDotVisibility: Int
        get() = redDot.visibility
        set(value) {
            redDot.visibility = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val density = resources.displayMetrics.density
        val iconBox = FrameLayout(context)
        // Sizes are given in dp and turned into pixels by density, so at density 3 the icon is 84
        // px and the dot 24 px.
        iconBox.addView(iconView, FrameLayout.LayoutParams((28 * density).toInt(), (28 * density).toInt(), Gravity.CENTER))
        redDot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        redDot.visibility = View.GONE
        iconBox.addView(redDot, FrameLayout.LayoutParams((8 * density).toInt(), (8 * density).toInt(), Gravity.END or Gravity.TOP))
        addView(iconBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        isClickable = true
    }

    fun setIcons(normalIcon: Int, selectedIcon: Int) {
        val states = StateListDrawable()
        // A resource id of 0, or a drawable that fails to load, adds no state, and that icon is
        // then left out.
        if (selectedIcon != 0) {
            ContextCompat.getDrawable(context, selectedIcon)?.let { states.addState(intArrayOf(android.R.attr.state_activated), it) }
        }
        if (normalIcon != 0) {
            // The empty state set matches every state, and a StateListDrawable uses the first
            // match. Adding it after the activated entry keeps the selected icon reachable.
            ContextCompat.getDrawable(context, normalIcon)?.let { states.addState(intArrayOf(), it) }
        }
        iconView.setImageDrawable(states)
    }

    /** The title of the tab: Daily for the daily route, Library for the first tab, else My Works. */
    fun setTabText(tabInfo: TabInfo) {
        titleView.setText(
            when {
                // The route check comes first, so a tab on the daily route shows Daily even if it
                // is also the library entry.
                tabInfo.routePath == "/game/painting_daily_fragment" -> R.string.tab_title_daily
                tabInfo == TabInfo.TAB_INFO_LIBRARY -> R.string.tab_title_library
                else -> R.string.tab_title_my_works
            }
        )
    }
}
