package com.game.paint.iab

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.game.paint.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        const val TAG = "SingleLiveEvent"
    }

    /**
     * Set by every setValue and cleared by the first delivery, so each value reaches at most one
     * observer call even when several are registered.
     */
    internal val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        if (hasActiveObservers()) {
            LogUtils.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Wrap the observer so that only a pending value is delivered
        super.observe(owner, { t -> dispatchIfPending(this, observer, t) })
    }

    /**
     * postValue ends up here on the main thread, so posted values are marked pending too.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sets the value to null.
     */
    fun clear() {
        // This still marks a value pending, so an active observer receives null.
        setValue(null)
    }
}

/**
 * Delivers [t] to [observer] only if a value was set since the last delivery.
 */
private fun <T> dispatchIfPending(
    event: SingleLiveEvent<T>,
    observer: Observer<in T?>, t: T?
) {
    if (event.pending.compareAndSet(true, false)) {
        observer.onChanged(t)
    }
}
