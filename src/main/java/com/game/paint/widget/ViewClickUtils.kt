/*
 * Extension functions that attach a debounced click listener to a view and, optionally, a touch
 * listener that shrinks the view to 95% while pressed.
 */
package com.game.paint.widget

import android.view.MotionEvent
import android.view.View

@JvmOverloads
fun View.setScaledClickListener(
    listener: View.OnClickListener,
    withScaleEffect: Boolean = true
) {
    // scaleOnTouch returns false, so the touch is not consumed and the view's own click handling
    // still runs.
    if (withScaleEffect) {
        setOnTouchListener { v, event ->
            return@setOnTouchListener v.scaleOnTouch(event)
        }
    }
    // Each call creates a new listener with the 800 ms default, so the debounce timer is per view
    // and per call.
    setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            listener.onClick(v)
        }
    })
}

/** The same, with the click handled by [block]. */
fun View.setScaledClickListener(withScaleEffect: Boolean = true, block: (View) -> Unit) {
    setScaledClickListener(View.OnClickListener { block(it) }, withScaleEffect)
}

// 缩放动画扩展函数
fun View.scaleOnTouch(event: MotionEvent): Boolean {
    when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            scaleX = 0.95f
            scaleY = 0.95f
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            scaleX = 1.0f
            scaleY = 1.0f
        }
    }
    return false
}
