/*
 * Pulses the cl_double_hints container by scaling it 1.0 to 1.1 to 1.0, in bursts of four 500 ms
 * plays separated by a 1 s pause, with an optional Lottie mask playing alongside. onCreate must
 * run before start or stop, because both use lateinit fields that onCreate sets. The loop
 * continues through the animator's end listener until stop sets the shared stopped flag.
 */
package com.game.paint.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.view.configure
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PaintingDoubleHintsButtonAnimation {
    private lateinit var activity: Activity
    private lateinit var clContainer: ViewGroup
    private lateinit var animator: ValueAnimator
    private var maskView: LottieAnimationView? = null
    private var stopped = false
    private var hintJob: Job? = null

    companion object {
        const val HINT_DELAY_MS = 2_500L
    }

    fun onCreate(activity: Activity) {
        this.activity = activity
        clContainer = activity.findViewById(R.id.cl_double_hints)
        // The view is looked up by resource name at runtime; if no such id exists, findViewById
        // gives null and every later mask call is skipped.
        maskView = activity.findViewById<LottieAnimationView?>(activity.resources.getIdentifier(
            "lottie_double_hint_mask",
            "id",
            activity.packageName
        ))
        maskView?.configure()
        animator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                // The pivot is recomputed on each frame, so the view scales around its current
                // center even if its size has changed.
                clContainer.pivotX = clContainer.width / 2f
                clContainer.pivotY = clContainer.height / 2f
                clContainer.scaleX = scale
                clContainer.scaleY = scale
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (!stopped) {
                        // The restart is only scheduled when the activity is a LifecycleOwner;
                        // otherwise a single burst plays.
                        hintJob = (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                            delay(1000) // 一秒后重复播放动画
                            // Checked again after the delay so that a stop during the pause
                            // prevents the restart.
                            if (!stopped) {
                                animator.start()
                            }
                        }
                    }
                }
            })
            duration = 500
            // repeatCount 3 means four plays in total, so one burst lasts 4 × 500 = 2000 ms before
            // onAnimationEnd.
            repeatCount = 3 // 播放 3 次
        }
    }

    fun start() {
        // Clearing the flag lets the end listener schedule the repeat cycle again.
        stopped = false
        clContainer.visibility = View.VISIBLE
        animator.start()
        maskView?.playAnimation()
    }

    fun stop() {
        // Only the pending restart is cancelled; a burst that is already running plays to its end,
        // and its end listener sees stopped and does not reschedule.
        hintJob?.cancel()
        stopped = true
        maskView?.cancelAnimation()
    }
}
