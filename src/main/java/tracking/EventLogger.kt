/*
 * Offers logging calls for settings flags, tokens and revenue, with or without a Bundle; each body
 * is empty, so calls record nothing and return at once.
 */
package tracking

import android.os.Bundle

object EventLogger {
    fun logSettings(a: Boolean, b: Boolean, c: Boolean) {
        // no-op
    }

    fun logToken(token: String) {
        // no-op
    }

    fun logTokenWithBundle(token: String, bundle: Bundle) {
        // no-op
    }

    fun logRevenue(token: String, amount: Double, currency: String, orderId: String?) {
        // no-op
    }

    fun logRevenueWithBundle(token: String, amount: Double, currency: String, bundle: Bundle) {
        // no-op
    }
}
