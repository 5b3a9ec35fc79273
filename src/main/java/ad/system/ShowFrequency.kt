/*
 * Decides whether the ad named adName shows on this call, using a per-name counter that
 * AdSystemHolder.delegate stores under getFrequencyKey. A frequency of 0 never shows and 1 always
 * shows. Otherwise the ad shows when the stored counter equals frequency, and doAdvance moves the
 * counter on so that one call in every frequency returns true.
 */
package ad.system

class ShowFrequency(var frequency: Int) {
    var adName: String? = null

    
    var lastResult: Boolean? = null

    fun getFrequencyKey(): String? {
        return adName?.let { "AdSystemShowFrequency_$it" }
    }

    fun shouldShow(doAdvance: Boolean): Boolean {
        if (frequency == 0) {
            return false
        }
        if (frequency == 1) {
            return true
        }

        if (doAdvance) {
            val key = this.getFrequencyKey()
            if (key != null) {
                // With no delegate, the count is taken as 1.
                val skipCount = AdSystemHolder.delegate?.getAdIndex(key) ?: 1
                lastResult = (skipCount == frequency)
                AdLog.debugTagged(TAG, " $adName doAdvance=$doAdvance, frequency=$frequency, skipCount=$skipCount, result=$lastResult")
                // Advance the stored counter, wrapping it back into 1..frequency
                var newSkipCount = skipCount + 1
                if (newSkipCount > frequency) {
                    newSkipCount = newSkipCount.mod(frequency)
                }
                // A stored count from a larger frequency, such as 5 with frequency 3, gives 6 mod
                // 3 = 0, which is lifted to 1.
                if (newSkipCount == 0) {
                    newSkipCount++
                }
                AdSystemHolder.delegate?.logAdStatus(key, newSkipCount)
            }
        } else {
            val key = this.getFrequencyKey()
            if (key != null) {
                val skipCount = AdSystemHolder.delegate?.getAdIndex(key) ?: 1
                lastResult = skipCount == frequency
            }
        }

        // When adName is null no counter is read, so an earlier call's result, or false, is
        // returned.
        return lastResult ?: false
    }

    fun reset() {
    }

    override fun toString(): String {
        return "ShowFrequency(frequency=$frequency, adName=$adName, showAd=$lastResult)"
    }
    private companion object {
        const val TAG = "ShowFrequency"
    }
}
