package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** One item of the painting-skin choice; shows its checked state as selected. */
class PaintSkinItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var checked = false

    fun setChecked(checked: Boolean) {
        this.checked = checked
        isSelected = checked
    }

    fun isChecked(): Boolean = checked
}
