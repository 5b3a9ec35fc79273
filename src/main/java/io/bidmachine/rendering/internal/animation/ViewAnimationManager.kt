/*
 * Drives view animations for ad phases and elements, keeping one AnimationHandler per view id in a
 * shared concurrent map. Most callbacks launch a coroutine on the work dispatcher
 * (playPhaseAnimation uses the view dispatcher), fetch the view on the view dispatcher, and stop
 * early if it is null. A handler must be registered through animateElement or startPhaseAnimation
 * before play or stop can use it. Detaching and releaseAll release handlers and drop them from the
 * map.
 */
package io.bidmachine.rendering.internal.animation

import android.view.View
import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.AdPhase
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.util.awaitReady
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ViewAnimationManager(
    val coroutineScope: CoroutineScope,
    val coroutineDispatchers: CoroutineDispatchers
) : AnimationListener {

    // Animation handlers keyed by the id of the animated view.
    private val handlers = ConcurrentHashMap<Int, AnimationHandler>()

    /**
     * Starts no animation: it only releases and removes the handler registered for the phase view.
     */
    override fun animatePhase(adPhase: AdPhase) {
        coroutineScope.launch(coroutineDispatchers.workDispatcher()) {
            val view = fetchPhaseView(adPhase) ?: return@launch
            detachView(view)
        }
    }

    override fun animateElement(
        adElement: AdElement,
        immediately: Boolean,
        eventType: AnimationEventType
    ) {
        coroutineScope.launch(coroutineDispatchers.workDispatcher()) {
            val view = fetchElementView(adElement) ?: return@launch
            // The element's own params and the immediately flag pick the handler. Layout is
            // awaited only when the element asks for it.
            val handler = AnimationHandlerFactory.forElement(adElement.animationParams(), immediately)
            registerHandler(view, handler, eventType, adElement.shouldAwaitLayout())
        }
    }

    override fun startElementAnimation(
        adElement: AdElement,
        eventType: AnimationEventType,
        hideAfterEnd: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.workDispatcher()) {
            val view = fetchElementView(adElement) ?: return@launch
            playAnimation(view, eventType, hideAfterEnd, adElement.shouldAwaitLayout(), onStart, onEnd)
        }
    }

    override fun stopElementAnimation(
        adElement: AdElement,
        eventType: AnimationEventType,
        reverse: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.workDispatcher()) {
            val view = fetchElementView(adElement) ?: return@launch
            stopAnimation(view, eventType, reverse, adElement.shouldAwaitLayout(), onStart, onEnd)
        }
    }

    override fun startPhaseAnimation(adPhase: AdPhase, eventType: AnimationEventType) {
        coroutineScope.launch(coroutineDispatchers.workDispatcher()) {
            val view = fetchPhaseView(adPhase) ?: return@launch
            val handler = AnimationHandlerFactory.forPhase(adPhase.animationParams())
            // Phases always wait for view readiness before the handler is prepared.
            registerHandler(view, handler, eventType, true)
        }
    }

    override fun playPhaseAnimation(
        adPhase: AdPhase,
        eventType: AnimationEventType,
        hideAfterEnd: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.viewDispatcher()) {
            val view = fetchPhaseView(adPhase) ?: return@launch
            playAnimation(view, eventType, hideAfterEnd, true, onStart, onEnd)
        }
    }

    /**
     * Reads the map synchronously, so it returns false until the launched registration coroutine
     * has stored a handler for this id.
     */
    override fun isRunning(elementId: Int): Boolean {
        val handler = handlers[elementId] ?: return false
        return handler.isRunning()
    }

    override fun detachElement(adElement: AdElement) {
        coroutineScope.launch(coroutineDispatchers.workDispatcher()) {
            val view = fetchElementView(adElement) ?: return@launch
            detachView(view)
        }
    }

    override fun releaseAll() {
        coroutineScope.launch(coroutineDispatchers.workDispatcher()) {
            // Every handler is released before the map is emptied, so none is dropped without
            // release.
            handlers.forEach { it.value.release() }
            handlers.clear()
        }
    }

    private suspend fun fetchPhaseView(phase: AdPhase): View? {
        // The view is read on the view dispatcher. A null result makes every caller skip its work.
        return withContext(coroutineDispatchers.viewDispatcher()) { phase.view() }
    }

    private suspend fun fetchElementView(element: AdElement): View? {
        return withContext(coroutineDispatchers.viewDispatcher()) { element.view() }
    }

    private suspend fun awaitViewReady(view: View): View {
        return withContext(coroutineDispatchers.viewDispatcher()) { view.awaitReady() }
    }

    suspend fun registerHandler(
        view: View,
        handler: AnimationHandler,
        eventType: AnimationEventType,
        waitForReadiness: Boolean
    ) {
        // put returns the handler previously stored under this id. It is released unless it is the
        // same instance, so registering a handler twice keeps it alive, while replacing handler A
        // with B releases A.
        handlers.put(view.id, handler)?.takeIf { it !== handler }?.release()
        if (waitForReadiness) {
            // The map is updated before this wait, so play or stop calls arriving during the wait
            // already find the new handler.
            awaitViewReady(view)
        }
        handler.prepare(view, eventType)
    }

    suspend fun stopAnimation(
        view: View,
        eventType: AnimationEventType,
        reverse: Boolean,
        waitForReadiness: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        // Lookup is by view.id, so views sharing an id share one handler slot.
        val handler = handlers[view.id]
        if (handler == null) {
            // With no handler, onStart then onEnd run at once so the caller's completion logic
            // still proceeds.
            onStart?.run()
            onEnd?.run()
            return
        }

        if (waitForReadiness) {
            awaitViewReady(view)
        }
        // The reverse flag goes in the argument position where playAnimation passes hideAfterEnd.
        handler.animate(view, eventType, onStart, onEnd, reverse)
    }

    suspend fun playAnimation(
        view: View,
        eventType: AnimationEventType,
        hideAfterEnd: Boolean,
        waitForReadiness: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        val handler = handlers[view.id]
        if (handler == null) {
            onStart?.run()
            onEnd?.run()
            return
        }

        if (waitForReadiness) {
            awaitViewReady(view)
        }

        // Play prepares the handler again for this event type before animating.
        handler.prepare(view, eventType)
        handler.animate(view, eventType, onStart, onEnd, hideAfterEnd)
    }

    suspend fun detachView(view: View) {
        // remove returns null when no handler is registered, and then nothing is released.
        handlers.remove(view.id)?.release()
    }

}
