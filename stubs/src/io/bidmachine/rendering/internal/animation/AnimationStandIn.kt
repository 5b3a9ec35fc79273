// Stand-in for BidMachine SDK rendering internals: called members only, no ad rendering.
package io.bidmachine.rendering.internal.animation

import android.view.View
import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.AdPhase
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.AnimationParams

/** Animation requests of the renderer. */
interface AnimationListener {
    fun animatePhase(adPhase: AdPhase)
    fun animateElement(adElement: AdElement, immediately: Boolean, eventType: AnimationEventType)
    fun startElementAnimation(
        adElement: AdElement, eventType: AnimationEventType, hideAfterEnd: Boolean, onStart: Runnable?, onEnd: Runnable?
    )
    fun stopElementAnimation(
        adElement: AdElement, eventType: AnimationEventType, reverse: Boolean, onStart: Runnable?, onEnd: Runnable?
    )
    fun startPhaseAnimation(adPhase: AdPhase, eventType: AnimationEventType)
    fun playPhaseAnimation(
        adPhase: AdPhase, eventType: AnimationEventType, hideAfterEnd: Boolean, onStart: Runnable?, onEnd: Runnable?
    )
    fun isRunning(elementId: Int): Boolean
    fun detachElement(adElement: AdElement)
    fun releaseAll()
}

/** Animates one view. */
interface AnimationHandler {
    fun prepare(view: View, eventType: AnimationEventType)
    fun animate(view: View, eventType: AnimationEventType, onStart: Runnable?, onEnd: Runnable?, flag: Boolean)
    fun isRunning(): Boolean
    fun release()
}

object AnimationHandlerFactory {
    fun forElement(params: AnimationParams?, immediately: Boolean): AnimationHandler =
        FadeAnimationHandler(if (immediately) 0L else params?.durationMs ?: 300L)

    fun forPhase(params: AnimationParams?): AnimationHandler = FadeAnimationHandler(params?.durationMs ?: 300L)
}

/** Fades a view in (APPEAR) or out (DISAPPEAR); with the flag set, hides it at the end. */
private class FadeAnimationHandler(private val durationMs: Long) : AnimationHandler {
    private var running: View? = null

    override fun prepare(view: View, eventType: AnimationEventType) {
        view.alpha = if (eventType == AnimationEventType.APPEAR) 0f else 1f
    }

    override fun animate(view: View, eventType: AnimationEventType, onStart: Runnable?, onEnd: Runnable?, flag: Boolean) {
        running = view
        onStart?.run()
        view.animate().alpha(if (eventType == AnimationEventType.APPEAR) 1f else 0f).setDuration(durationMs)
            .withEndAction {
                running = null
                if (flag) view.visibility = View.GONE
                onEnd?.run()
            }.start()
    }

    override fun isRunning(): Boolean = running != null

    override fun release() {
        running?.animate()?.cancel()
        running = null
    }
}
