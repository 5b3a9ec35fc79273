/*
 * Grows a view from startScale to full size by running its scaleX and scaleY animators together in
 * one AnimatorSet with a decelerating curve.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class ScaleIn(
    private val durationMillis: Long = 300,
    private val startScale: Float = DEFAULT_START_SCALE,
) : ViewAnimation {

    private val interpolator = DecelerateInterpolator()

    override fun createAnimator(view: View): Animator {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)

        return AnimatorSet().apply {
            duration = durationMillis
            interpolator = this@ScaleIn.interpolator
            // The duration and interpolator set on the AnimatorSet apply to both child animators,
            // so X and Y stay in step; with the default 0.5 the view starts at half size.
            play(scaleX).with(scaleY)
        }
    }

    companion object {
        const val DEFAULT_START_SCALE = 0.5f
    }
}
