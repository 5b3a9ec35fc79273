// Stand-in for fetch2core's FetchObserver (com.tonyodev.fetch2core, not served): an observer of a
// download value. The download replacement (com.tonyodev.fetch2.Fetch) reports through listeners
// only, so nothing notifies these.
package com.tonyodev.fetch2core

fun interface FetchObserver<T> {
    fun onChanged(data: T)
}
