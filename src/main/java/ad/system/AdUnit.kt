/*
 * Base class for ad units: a subclass supplies loadAd, and its load callbacks call onLoading,
 * onLoaded, onLoadFailed, onShown and onClose, each of which reports a State for adId to
 * AdSystemHolder.delegate when one is set. A failure with retryOnFailure set queues another loadAd
 * on the main looper with a growing delay, tracked by retryCount and pendingRetry. A load, show or
 * close resets the count, and release drops any queued reload.
 */
package ad.system

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lib.ad.controllers.MADAdController
import com.library.ad_system.State
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import util.MathUtils

/**
 * A maxRetryCount of -1 lets retries go on without limit, while 0 sends the first failure straight
 * to the listener.
 */
abstract class AdUnit(
    val adId: String, private val autoLoad: Boolean,
    private val retryOnFailure: Boolean, private val maxRetryCount: Int = -1
) : AdLoader {
    /**
     * Retries since the last load, show or close, held as a Double and passed to minDouble and
     * pow, then compared against the Int maxRetryCount.
     */
    private var retryCount = 0.0
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingRetry: Runnable? = null

    open fun getAdType(): String = ""
    open fun getPlacement(): String = ""

    /**
     * Equality and hashCode use the same three fields (adId, autoLoad, retryOnFailure), so units
     * that are equal hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUnit) return false

        if (adId != other.adId) return false
        if (autoLoad != other.autoLoad) return false
        if (retryOnFailure != other.retryOnFailure) return false

        return true
    }

    fun cancelPendingRetry() {
        pendingRetry?.let { mainHandler.removeCallbacks(it) }
        pendingRetry = null
    }

    override fun hashCode(): Int {
        var result = adId.hashCode()
        result = 31 * result + autoLoad.hashCode()
        result = 31 * result + retryOnFailure.hashCode()
        return result
    }

    abstract fun loadAd(context: Context)

    fun loadIfAuto(context: Context) {
        if (autoLoad) {
            loadAd(context)
        }
    }

    fun onClose() {
        retryCount = 0.0
        AdSystemHolder.delegate?.logAdUnitStates(adId, getAdType(), State.Close, "")
    }

    fun onLoadFailed(context: Context, msg: String?, listener: MADAdController.AdLoadResultListener?) {
        // With maxRetryCount 2, failures one and two queue reloads and the third calls
        // listener.onFail; with -1 every failure retries and the listener is never told.
        if (this.retryOnFailure && (maxRetryCount == -1 || retryCount < maxRetryCount)) {
            retryCount += 1

            // Exponential backoff: 2^attempt seconds (attempt capped at 6), at most 60 seconds
            val retryAttempt = MathUtils.minDouble(retryCount, 6.0)
            val delayMs = MathUtils.minLong(
                TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt).toLong()),
                TimeUnit.SECONDS.toMillis(60)
            )
            AdLog.debug("AdUnit[$adId] notifyLoadFailed retryAttempt=$retryCount, delay=${delayMs}ms")

            // Only one reload stays queued, because a newer failure replaces the earlier runnable
            // rather than adding a second.
            pendingRetry?.let { mainHandler.removeCallbacks(it) }
            val action = Runnable { safeLoad(this, context) }
            pendingRetry = action
            mainHandler.postDelayed(action, delayMs)
        } else {
            AdLog.warn("AdUnit[$adId] notifyLoadFailed reached maxRetryCount=$maxRetryCount")
            listener?.onFail(msg)
        }
        // Failed is logged on every failure, whether or not a retry was queued.
        AdSystemHolder.delegate?.logAdUnitStates(adId, getAdType(), State.Failed, msg ?: "")
    }

    fun onLoaded(msg: String? = null) {
        retryCount = 0.0
        
        cancelPendingRetry()
        AdSystemHolder.delegate?.logAdUnitStates(adId, getAdType(), State.Loaded, msg)
    }

    fun onLoading(msg: String? = null) {
        AdSystemHolder.delegate?.logAdUnitStates(adId, getAdType(), State.Loading, msg)
    }

    fun onShown(msg: String? = null) {
        retryCount = 0.0
        
        cancelPendingRetry()
        AdSystemHolder.delegate?.logAdUnitStates(adId, getAdType(), State.Shown, msg)
    }

    override fun release() {
        cancelPendingRetry()
        // This also clears any other runnables or messages posted to this unit's own Handler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun toString(): String {
        return "AdUnit(adId = $adId)"
    }
    

    private companion object {
        /**
         * Only IllegalArgumentException thrown by loadAd is caught here and logged through the
         * delegate.
         */
        private fun safeLoad(adUnit: AdUnit, context: Context) {
            try {
                adUnit.loadAd(context)
            } catch (e: IllegalArgumentException) {
                AdSystemHolder.delegate?.logException(e)
            }
        }
    }
}
