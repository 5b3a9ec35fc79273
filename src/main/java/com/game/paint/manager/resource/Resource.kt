/*
 * Wraps a value with a success, loading or error status, plus an optional message and throwable;
 * errorOf leaves throwable null, while errorWithThrowable carries it.
 */
package com.game.paint.manager.resource

data class Resource<T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val throwable: Throwable? = null
) {

    companion object {

        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * The controllers pass their current list here so observers can keep showing old data
         * during a reload.
         */
        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }

        fun <T> errorOf(message: String?, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, message)
        }

        fun <T> errorWithThrowable(message: String?, data: T?, t: Throwable? = null): Resource<T> {
            return Resource(Status.ERROR, data, message, t)
        }
    }

    val isSuccess: Boolean
        get() = status == Status.SUCCESS
    val isError: Boolean
        get() = status == Status.ERROR
    val isLoading: Boolean
        get() = status == Status.LOADING
}
