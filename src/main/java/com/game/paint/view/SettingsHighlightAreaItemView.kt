/*
 * Shows one choice as a sample with a check mark. setChecked keeps the private flag, the view's
 * selected state and the mark's visibility in step. getHighlightPattern maps the view's layout id
 * to a pattern number, and any id not listed gives 4.
 */
package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.SettingsHighlightAreaItemBinding
import com.color.by.numbers.dark.coloring.pages.R

/** One choice of the highlight-area pattern dialog: a sample picture with a check mark. */
class SettingsHighlightAreaItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = SettingsHighlightAreaItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var checked = false

    init {
        setChecked(false)
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        isSelected = checked
        // INVISIBLE rather than GONE keeps the mark's space, so the item's layout does not shift
        // when it is checked or unchecked.
        binding.ivChecked.visibility = if (checked) View.VISIBLE else View.INVISIBLE
    }

    fun isChecked(): Boolean = checked

    /** The highlight-area pattern this choice stands for (PalGames_prefHighlightAreaPattern). */
    fun getHighlightPattern(): Int = when (id) {
        R.id.highlight_area_gray -> 1
        R.id.highlight_area_grid_blue -> 3
        R.id.highlight_area_grid_pink_real -> 5
        else -> 4
    }
}
