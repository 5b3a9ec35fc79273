/*
 * Holds a response code and debug message; toString labels it BillingResult.
 */
package app.billing

data class BillingOutcome(val responseCode: Int, val debugMessage: String)  {
    override fun toString(): String =
        "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}
