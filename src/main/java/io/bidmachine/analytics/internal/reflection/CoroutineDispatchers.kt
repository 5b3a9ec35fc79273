/*
 * Supplies main, IO and default coroutine dispatchers, each obtained from its provider on first
 * access and then reused; a shared instance maps them to the standard kotlinx Dispatchers.
 */
package io.bidmachine.analytics.internal.reflection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Coroutine dispatchers for different thread pools.
 */
class CoroutineDispatchers(
    private val mainDispatcherProvider: () -> CoroutineDispatcher,
    private val ioDispatcherProvider: () -> CoroutineDispatcher,
    private val defaultDispatcherProvider: () -> CoroutineDispatcher,
) {
    
    private val mainDispatcher: CoroutineDispatcher by lazy { mainDispatcherProvider() }
    /**
     * The provider runs once, on first read, and later reads return that same dispatcher.
     */
    val ioDispatcher: CoroutineDispatcher by lazy { ioDispatcherProvider() }
    val defaultDispatcher: CoroutineDispatcher by lazy { defaultDispatcherProvider() }
    
    companion object {
        private val instance: CoroutineDispatchers =
            CoroutineDispatchers(
                mainDispatcherProvider = { Dispatchers.Main },
                ioDispatcherProvider = { Dispatchers.IO },
                defaultDispatcherProvider = { Dispatchers.Default },
            )
        
        /**
         * Every call returns the one object built with the companion, so callers share its
         * resolved dispatchers.
         */
        fun getInstance(): CoroutineDispatchers = instance
    }
}
