/*
 * Plays a two-stage overlay animation: a pulse, then a move of the overlay layout toward the hints
 * container. bindViews looks up the overlay layout, its click view, the hints container and a gift
 * animation view in the activity. start then builds an AnimatorSet that runs the pulse and, after
 * it, the move. The pulse scales the layout while the gift view plays and the click view is shown.
 * The move shrinks, fades and slides the layout onto the hints container's centre. When the set
 * ends or is cancelled, the views are hidden, the finish listener is called and the layout's
 * transforms are reset. bindViews must run before start, because every view reference starts null
 * and the updates skip null views.
 */
package com.game.paint.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.view.DoubleHintsOpenGiftView
import com.game.paint.widget.setScaledClickListener
import java.lang.ref.WeakReference
import math.MathUtils

class DoubleHintsAnimator {

    private var hintsContainer: ViewGroup? = null

    private var layout: ConstraintLayout? = null

    private var clickView: View? = null

    private var giftView: DoubleHintsOpenGiftView? = null

    var activityRef: WeakReference<Activity>? = null

    private var pulseAnimator: ValueAnimator? = null

    private var moveAnimator: ValueAnimator? = null

    private var animatorSet: AnimatorSet? = null

    var finishListener: OnFinishListener? = null

    // Shrinks and fades the layout while moving it toward the hints container
    fun createMoveAnimator() {
        moveAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        // Both centres are cached on the first frame, with 0 meaning "not yet measured". A centre
        // that really lies at (0,0) is therefore measured again on every frame.
        var targetLeft = 0f
        var targetTop = 0f
        var containerLeft = 0f
        var containerTop = 0f

        moveAnimator?.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            layout?.apply {
                alpha = MathUtils.lerp(progress, 0.2f)
                pivotX = width.toFloat() / 2
                pivotY = height.toFloat() / 2

                scaleX = MathUtils.lerp(progress, 0.2f)
                scaleY = MathUtils.lerp(progress, 0.2f)

                if (targetLeft == 0f && targetTop == 0f) {
                    targetLeft = x + width / 2
                    targetTop = y + height / 2
                }

                if (containerLeft == 0f && containerTop == 0f) {
                    // This throws if bindViews did not find the hints container.
                    containerLeft = hintsContainer!!.x + hintsContainer!!.width / 2
                    containerTop = hintsContainer!!.y + hintsContainer!!.height / 2
                }
                // At progress 1 the offset is 0; at progress 0 it is the full distance between the
                // two centres. For example, with targetLeft 500 and containerLeft 100, progress
                // 0.5 gives 400 * -0.5 = -200.
                translationX = (targetLeft - containerLeft) * (progress - 1)
                translationY = (targetTop - containerTop) * (progress - 1)
            }
        }
        moveAnimator?.setDuration(500)
    }

    fun createPulseAnimator() {
        // The keyframes over 2000 ms give two full shrink-and-grow pulses of about 1000 ms each.
        pulseAnimator = ValueAnimator.ofFloat(1f, 0.84f, 1f, 0.84f, 1f).apply {
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                layout?.apply {
                    pivotX = width.toFloat() / 2
                    pivotY = height.toFloat() / 2
                    scaleX = progress
                    scaleY = progress
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The click view is visible only while the pulse runs, so taps are possible
                    // only in that window.
                    this@DoubleHintsAnimator.clickView?.visibility=View.VISIBLE

                    giftView?.playAnimation()

                }

                override fun onAnimationEnd(animation: Animator) {
                    giftView?.cancelAnimation()
                    this@DoubleHintsAnimator.clickView?.visibility=View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    giftView?.cancelAnimation()
                    this@DoubleHintsAnimator.clickView?.visibility=View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            // The 500 ms delay plus the 2000 ms duration equals TOTAL_DURATION. The 500 ms move
            // follows after that.
            startDelay = 500
            setDuration(2000)
        }
    }

    fun isRunning(): Boolean {
        // Returns false before the first start and after stop has cleared the set.
        return animatorSet?.isRunning ?: false
    }

    fun bindViews(activity: Activity) {
        layout =
            activity.findViewById<ConstraintLayout?>(R.id.cl_double_hints_animation)
        clickView = activity.findViewById(R.id.cl_double_hints_animation_click_view)
        hintsContainer =
            activity.findViewById(R.id.cl_double_hints)
        giftView =
            activity.findViewById(R.id.open_gift_lottie_animation)
        activityRef = WeakReference(activity)
    }

    /**
     * The pulse and move animators are created once and reused on later calls. A set that is still
     * running is stopped first, so its listeners do not report a finish for the old run.
     */
    fun start() {
        prepare()
        if (pulseAnimator == null) {
            createPulseAnimator()
        }
        if (moveAnimator == null) {
            createMoveAnimator()
        }
        if (isRunning()) {
            stop()
        }
        animatorSet = AnimatorSet().apply {
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    layout?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    giftView?.clearAnimation()
                    layout?.visibility = View.INVISIBLE
                    clickView?.visibility=View.INVISIBLE
                    finishListener?.onFinish()
                    // Runs after the finish callback, so the layout is back at full size, full
                    // opacity and no offset before it is shown again.
                    resetLayoutState()
                }

                override fun onAnimationCancel(animation: Animator) {
                    giftView?.clearAnimation()
                    layout?.visibility = View.INVISIBLE
                    clickView?.visibility=View.INVISIBLE
                    finishListener?.onFinish()
                    resetLayoutState()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // The move starts only after the pulse, including its start delay, has ended.
            play(pulseAnimator)?.before(moveAnimator)
            start()
        }
    }

    fun stop() {
        // Listeners are removed before the cancel, so a stop does not call finishListener. The
        // pulse's own cancel listener still stops the gift view and hides the click view.
        resetLayoutState()
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
    }

    fun prepare() {
    }

    private fun resetLayoutState() {
        layout?.apply {
            alpha = 1.0f
            scaleX = 1.0f
            scaleY = 1.0f

            translationX = 0.0f
            translationY = 0.0f
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        // Does nothing if bindViews has not yet found the click view.
        clickView?.let {
            it.setScaledClickListener(listener, false)
        }
    }

    fun setHintStyle(style:Int) {
    }

    interface OnFinishListener {
        fun onFinish()
    }


    companion object {
        /**
         * Matches the pulse's start delay plus its duration.
         */
        const val TOTAL_DURATION = 2500L
    }
}
