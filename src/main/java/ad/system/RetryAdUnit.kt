/*
 * Adds no members to AdUnit and forwards all four constructor arguments, with maxRetryCount
 * defaulting to -1.
 */
package ad.system

abstract class RetryAdUnit(adId: String, autoLoad: Boolean,
                           retryOnFailure: Boolean, maxRetryCount: Int = -1) :
    AdUnit(adId, autoLoad, retryOnFailure, maxRetryCount)
