/*
 * Moves a view up from one view-height below its place to its laid-out position.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideUp(private val durationMillis: Long = 400) : ViewAnimation {

    private val interpolator = DecelerateInterpolator(1.3f)

    override fun createAnimator(view: View): Animator {
        // measuredHeight is 0 before the first measure pass, in which case the animator starts and
        // ends at translationY 0.
        val heightPx = view.measuredHeight.toFloat()
        return ObjectAnimator.ofFloat(view, "translationY", heightPx, 0f).apply {
            duration = durationMillis
            interpolator = this@SlideUp.interpolator
        }
    }
}
