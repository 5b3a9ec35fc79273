package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.color.by.numbers.dark.coloring.pages.R

/** "No data" placeholder of a list: a message and a retry button. */
class ListNoDataItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val messageView = TextView(context)
    private val button = Button(context)
    private var listener: ((View) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        messageView.gravity = Gravity.CENTER
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        reset()
        button.setOnClickListener { v -> listener?.invoke(v) }
    }

    /** Back to the default message and button text. */
    fun reset() {
        messageView.setText(R.string.painting_list_no_data)
        button.setText(R.string.painting_list_retry)
    }

    fun setButtonOnClickListener(l: (View) -> Unit) {
        listener = l
    }
}
