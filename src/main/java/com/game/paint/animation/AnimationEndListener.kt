package com.game.paint.animation

import android.animation.Animator

/** An Animator listener whose callbacks do nothing; callers override the ones they need. */
open class AnimationEndListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
