// Stand-in for fetch2core's FetchObserver (fetch2 is not served): the observer type only, as the
// app's download mapping code names it.
package com.tonyodev.fetch2core

interface FetchObserver<T>
