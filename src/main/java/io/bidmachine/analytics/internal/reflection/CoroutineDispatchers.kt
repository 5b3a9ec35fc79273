package io.bidmachine.analytics.internal.reflection

import kotlinx.coroutines.f1_2
import kotlinx.coroutines.l0

/**
 * Coroutine dispatchers for different thread pools.
 */
class CoroutineDispatchers(
    private val mainDispatcherProvider: () -> l0,
    private val ioDispatcherProvider: () -> l0,
    private val defaultDispatcherProvider: () -> l0,
) {
    
    /**
     * Each provider runs only on the first access to its property.
     */
    private val mainDispatcher: l0 by lazy { mainDispatcherProvider() }
    val ioDispatcher: l0 by lazy { ioDispatcherProvider() }
    val defaultDispatcher: l0 by lazy { defaultDispatcherProvider() }
    
    companion object {
        /**
         * One shared instance; building it calls no provider, so dispatchers are created only when
         * first used.
         */
        private val instance: CoroutineDispatchers =
            CoroutineDispatchers(
                mainDispatcherProvider = { f1_2.e() },
                ioDispatcherProvider = { f1_2.c() },
                defaultDispatcherProvider = { f1_2.a() },
            )
        
        fun getInstance(): CoroutineDispatchers = instance
    }
}
