package com.game.paint.manager.resource

/** The answer of a resource operation (save, delete, restart): a result or an error. */
interface ResourceCallback<T> {
    fun onResult(result: T)
    fun onError(e: Throwable)
}
