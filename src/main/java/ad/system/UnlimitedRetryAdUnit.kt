/*
 * Always uses AdUnit's default maxRetryCount of -1, so every failure retries while retryOnFailure
 * is true.
 */
package ad.system

abstract class UnlimitedRetryAdUnit(adId: String, autoLoad: Boolean,
                                    retryOnFailure: Boolean) : AdUnit(adId, autoLoad, retryOnFailure)
