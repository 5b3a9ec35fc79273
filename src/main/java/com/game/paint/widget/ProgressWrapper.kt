/*
 * Shows a ProgressBar-based loading indicator that fakes progress and implements ProgressDisplay.
 * startSimulateProgressAnimator makes the bar visible, resets it to 0 and drives a ValueAnimator
 * toward a target value. stopSimulateProgressAnimator jumps to 100 and hides the bar after a delay
 * through a coroutine. Both methods share the animator and hideJob fields, so a new start cancels
 * the running animation and any pending hide, and detaching from the window cancels both as well.
 */
package com.game.paint.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.game.paint.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ProgressBar(context, attrs, defStyleAttr), ProgressDisplay {

    private var animator: ValueAnimator? = null
    private val listener: ProgressAnimatorListener = ProgressAnimatorListener()
    /**
     * Holds the delayed hide launched by stopSimulateProgressAnimator, so that a restart or a
     * detach can cancel it before it makes the bar invisible.
     */
    private var hideJob: Job? = null

    /**
     * 模拟一个进度条loading的过程
     */
    fun startSimulateProgressAnimator(duration:Long, targetProgress: Int = 90) {
        LogUtils.d("ProgressWrapper", "startSimulateProgressAnimator  delay=${duration}")
        visibility = View.VISIBLE
        // Cancelled first so that a hide scheduled by an earlier stop cannot blank the bar while
        // the new simulation runs.
        cancelHideJob()
        animator?.cancel()
        animator = null
        // Resets to 0 before starting, because onAnimationUpdate only ever raises the progress.
        // Without this, a bar left at 100 would ignore the new animation.
        setPaintProgress(0)
        @SuppressLint("Recycle") val animator = ValueAnimator.ofInt(0, targetProgress)
        animator.duration = duration
        animator.addUpdateListener(this::onAnimationUpdate)
        animator.addListener(listener)
        animator.start()
        this.animator = animator
    }

    fun stopSimulateProgressAnimator(delayHide:Long = 300){
        LogUtils.d("ProgressWrapper", "stopSimulateProgressAnimator")
        animator?.cancel()
        animator?.removeListener(listener)
        animator = null
        setPaintProgress(100)
        cancelHideJob()
        val lifecycleOwner = findViewTreeLifecycleOwner()
        // Uses the view tree's lifecycle scope and otherwise falls back to a new main-thread
        // scope, so the visibility change runs on the main thread.
        val scope = lifecycleOwner?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)
        hideJob = scope.launch {
            delay(delayHide)
            visibility = View.INVISIBLE
        }
    }

    private fun cancelHideJob() {
        hideJob?.cancel()
        hideJob = null
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Int
        LogUtils.d("ProgressWrapper", "value=${progress}, progress=${this@ProgressWrapper.progress}")
        // Progress only moves forward. With the bar at 50, animated values from 0 to 50 are
        // skipped and values from 51 onward are applied.
        if (progress > this@ProgressWrapper.progress) {
            this@ProgressWrapper.setProgress(progress, false)
        }
    }

    override val contentView: View
        get() = this

    override val paintProgress: Int
        get() = progress

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelHideJob()
        animator?.cancel()
    }

    override fun setPaintMax(max: Int) {
        this.max = max
    }

    override fun setPaintProgress(progress: Int) {
        this.setProgress(progress, false)
    }
}

private class ProgressAnimatorListener : Animator.AnimatorListener{
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
