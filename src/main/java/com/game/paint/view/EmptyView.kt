package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.color.by.numbers.dark.coloring.pages.R

/** Empty state of My Works: title, subtitle and a button that leads to the Library. */
class EmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val titleView = TextView(context)
    private val subtitleView = TextView(context)
    private val button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        titleView.gravity = Gravity.CENTER
        subtitleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(subtitleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        button.setText(R.string.painting_empty_go_library)
    }

    fun setTitles(@StringRes title: Int, @StringRes subtitle: Int) {
        if (title != 0) titleView.setText(title) else titleView.text = ""
        if (subtitle != 0) subtitleView.setText(subtitle) else subtitleView.text = ""
    }

    fun setButtonOnClickListener(l: (View) -> Unit) {
        button.setOnClickListener { v -> l(v) }
    }
}
