/*
 * Adds nothing to AdUnit and forwards every constructor argument unchanged.
 */
package ad.system

abstract class LimitedRetryAdUnit(adId: String, autoLoad: Boolean,
                                  retryOnFailure: Boolean, maxRetryCount: Int = -1) :
    AdUnit(adId, autoLoad, retryOnFailure, maxRetryCount)
