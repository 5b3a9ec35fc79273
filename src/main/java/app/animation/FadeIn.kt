/*
 * Builds a linear alpha animator that takes a view from startAlpha up to fully opaque over
 * durationMillis; one interpolator instance is shared by every animator this object creates.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeIn(
    private val durationMillis: Long = 300,
    private val startAlpha: Float = DEFAULT_START_ALPHA,
) : ViewAnimation {

    private val interpolator = LinearInterpolator()
    override fun createAnimator(view: View): Animator {
        return ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = durationMillis
            interpolator = this@FadeIn.interpolator
        }
    }

    companion object {
        const val DEFAULT_START_ALPHA = 0f
    }
}
