/*
 * Named response codes and product-type strings for billing calls. Both holders are annotation
 * classes with SOURCE retention, so the annotation disappears after compilation and only marks
 * parameters, as on queryPurchases' productType.
 */
package app.billing

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class BillingConstants {
    @Retention(AnnotationRetention.SOURCE)
    annotation class ResponseCodes {
        companion object {
            /**
             * These are mutable vars on the companion, not compile-time constants, so any caller
             * can reassign them.
             */
            var serviceTimeout: Int = -3
            var featureNotSupported: Int = -2
            var serviceDisconnected: Int = -1
            var ok: Int = 0
            var userCanceled: Int = 1
            var serviceUnavailable: Int = 2
            var billingUnavailable: Int = 3
            var itemUnavailable: Int = 4
            var developerError: Int = 5
            var error: Int = 6
            var itemAlreadyOwned: Int = 7
            var itemNotOwned: Int = 8
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ProductTypes {
        companion object {
            /**
             * The values passed to queryPurchases as productType.
             */
            var inApp: String = "inapp"
            var subs: String = "subs"
        }
    }
}
