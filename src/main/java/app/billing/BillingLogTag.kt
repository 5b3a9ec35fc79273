package app.billing

/** The log tag of the billing layer. */
object BillingLogTag {
    const val TAG = "Billing"
}
