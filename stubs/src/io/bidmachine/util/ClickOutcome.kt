// Stand-in for BidMachine SDK internals (click resolution result): called members only.
package io.bidmachine.util

/** The outcome of resolving an ad click: resolved with a target value, or not. */
class ClickOutcome(private val value: String?) {
    fun isResolved(): Boolean = value != null

    fun getValue(): String? = value
}
