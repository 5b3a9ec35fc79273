/*
 * Mirrors the left slide: animates translationX from the root view's width back to 0, so the view
 * enters from the right edge.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideInFromRight(private val durationMillis: Long = 400) : ViewAnimation {

    private val interpolator = DecelerateInterpolator(1.8f)

    override fun createAnimator(view: View): Animator {
        // The width is read when the animator is created, so a root still at width 0 gives no
        // visible movement.
        val startOffset = view.rootView.width.toFloat()
        return ObjectAnimator.ofFloat(view, "translationX", startOffset, 0f).apply {
            duration = durationMillis
            interpolator = this@SlideInFromRight.interpolator
        }
    }
}
