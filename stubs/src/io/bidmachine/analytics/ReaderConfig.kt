// Stand-in for BidMachine SDK analytics internals: called members only.
package io.bidmachine.analytics

/** One analytics source: its name, the upload url, and whether repeats with equal content count. */
data class ReaderConfig(val name: String, val url: String, val uniqueOnly: Boolean = false)
