// Stand-in for BidMachine SDK rendering internals: called members only, no ad rendering.
package io.bidmachine.rendering.internal

import android.view.View
import io.bidmachine.iab.utils.AdManager
import io.bidmachine.rendering.model.AnimationParams

/** A unit of work run on the main thread (ThreadUtils.post). */
interface Task {
    fun execute()
}

interface ServiceAction {
    fun perform()
}

/** One element of a rendered ad. */
interface AdElement {
    fun view(): View?
    fun animationParams(): AnimationParams?
    fun shouldAwaitLayout(): Boolean
    fun reportError(error: AdManager)
}

/** One phase (screen) of a rendered ad. */
interface AdPhase {
    fun view(): View?
    fun animationParams(): AnimationParams?
}

interface LongValueReceiver {
    fun setValue(value: Long)
}

interface IntReceiver {
    fun onValue(value: Int?)
}

/** Takes a rectangle (two values and a scale factor). */
interface Logger2 {
    fun applyValues(value1: Long, value2: Long, factor: Float)
}

interface CloseHandler {
    fun close()
}

interface ClickResultCallback<T> {
    fun onClickResult(input: T)
}

interface ClickResolvedListener {
    fun onClickResolved(value: String?)
}
