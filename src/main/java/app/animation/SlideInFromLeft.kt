/*
 * Slides a view in horizontally from off-screen on the left to its laid-out position.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideInFromLeft(private val durationMillis: Long = 400) : ViewAnimation {

    private val interpolator = DecelerateInterpolator(1.8f)

    override fun createAnimator(view: View): Animator {
        // The offset is the negative width of the root view, not of the view itself; if the root
        // has not been laid out, its width is 0 and the view does not move.
        val startOffset = -view.rootView.width.toFloat()
        return ObjectAnimator.ofFloat(view, "translationX", startOffset, 0f).apply {
            duration = durationMillis
            interpolator = this@SlideInFromLeft.interpolator
        }
    }
}
