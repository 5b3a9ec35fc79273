// Stand-in for BidMachine SDK internals: the IAB error an ad element reports (called members only).
package io.bidmachine.iab.utils

class AdManager(val message: String) {
    override fun toString(): String = "AdManager($message)"
}
