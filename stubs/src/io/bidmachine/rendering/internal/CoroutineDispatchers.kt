// Stand-in for BidMachine SDK rendering internals: called members only, no ad rendering.
package io.bidmachine.rendering.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the renderer works on: views on the main thread, work in the background. */
class CoroutineDispatchers(
    private val view: CoroutineDispatcher = Dispatchers.Main,
    private val work: CoroutineDispatcher = Dispatchers.Default,
) {
    fun viewDispatcher(): CoroutineDispatcher = view

    fun workDispatcher(): CoroutineDispatcher = work

    fun background(): CoroutineDispatcher = work
}
