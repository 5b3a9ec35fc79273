/*
 * Shows a non-cancelable dialog that waits for a rewarded ad to load, offering to watch it or to
 * buy ad removal instead. Each onStart asks the listener to load the ad and starts a 10-second
 * countdown that checks every 500 ms, and onStop cancels it. A tick that finds the ad loaded while
 * resumed switches the button to its ready look and logs success. At the end, an ad that is still
 * not loaded logs failure, closes the dialog and reports a timeout. The billing ViewModel's
 * remove-ads status closes the dialog once it turns true, and a companion flag tracks whether an
 * instance is showing.
 */
package com.game.paint.activity.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.billing.BillingConstants
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.AppPurchase
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.iab.BillingViewModel
import com.game.paint.iab.IabSkuRegistry
import com.game.paint.iab.MerchandiseRegistry
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import java.util.concurrent.atomic.AtomicBoolean

// 播放激励视频去等待的弹窗
class UnlockImageDialogFragment : DialogStyleFragment() {
  private lateinit var ivClose: AppCompatImageView

  // reward
  private var clWatch: View? = null
  private var ivWatch: AppCompatImageView? = null
  private var watchProgress: View? = null
  private var tvWatch: AppCompatTextView? = null

  private var removeAllAds: View? = null
  private var tvWatchAd: AppCompatTextView? = null
  private var watchImage: AppCompatImageView? = null
  private var tvTitle: AppCompatTextView? = null
  private var viewModel: BillingViewModel? = null
  private val purchasing = AtomicBoolean(false)

  /**
   * Host callback for loading and showing ads and for purchase events; every use is null-safe, so
   * without it the dialog stays in its loading state until the timeout closes it.
   */
  private var listener: RewardAdListener? = null
  private val countdownTimer = UnlockCountdownTimer()

  fun setListener(listener: RewardAdListener) {
    this.listener = listener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
    // A false value is ignored; a true one reports success to the listener and closes the dialog
    // even after state is saved.
    viewModel?.removeAdStatus()?.observe(this) expr@{ visible ->
      if (!visible) {
        return@expr
      }
      listener?.onPurchaseSuccess()
      dismissAllowingStateLoss()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.dialog_unlock_image, container)
    // When hosted without a dialog, the inflated view is returned untouched.
    val dialog = dialog ?: return view
    // The transparent window background lets the layout draw its own shape, and no title bar is
    // drawn.
    dialog.window?.let { window ->
      window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      window.requestFeature(Window.FEATURE_NO_TITLE)
    }
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val activity = activity ?: return

    tvTitle = view.findViewById(R.id.tv_title)

    ivClose = view.findViewById(R.id.iv_close)
    ivClose.setOnClickListener {
      onCloseClick(it)
    }

    tvWatchAd = view.findViewById(R.id.tv_watch_ad)
    clWatch = view.findViewById(R.id.cl_watch)
    clWatch?.setOnClickListener { onWatchAdClick(it) }
    ivWatch = view.findViewById(R.id.iv_watch)
    watchProgress = view.findViewById(R.id.iv_watch_progress)
    tvWatch = view.findViewById(R.id.tv_watch)
    removeAllAds = view.findViewById(R.id.remove_all_ads)
    removeAllAds?.setOnClickListener {
      onRemoveAdsClick(it)
    }

    watchImage?.setImageResource(R.drawable.img_reward_ad_btn_disable)
    // A color state list lets the text color follow the enabled flag that showReadyState and
    // showLoadingState toggle.
    tvWatchAd?.setTextColor(
      ContextCompat.getColorStateList(activity, R.color.reward_loading_dialog_watch_ad_standalone_text_color),
    )
  }

  override fun show(
    manager: FragmentManager, tag: String?
  ) {
    super.show(manager, tag)
    // Set after show so callers can check for an open instance; onDismiss clears it.
    shown = true
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    shown = false
  }

  override fun onStart() {
    super.onStart()
    // Starts loading the rewarded ad before each countdown begins.
    listener?.loadAd(false)
    // CountDownTimer.start measures from now, so each return to the foreground gets a full 10
    // seconds again; onStop cancels it so no ticks run while stopped.
    countdownTimer.start()
  }

  override fun onStop() {
    super.onStop()
    countdownTimer.cancel()
  }

  /**
   * The launch origin stored by newInstance; it is null when the fragment is created without
   * arguments.
   */
  private val source: String?
    get() = arguments?.getString(ARG_TASK_PREVIEW)

  private fun isRewardAdAllowed(): Boolean {
    return false
  }

  /**
   * True once the primary ad, isAdLoaded(false), is loaded; the alternate ad only counts when
   * allowed and adEnabled is true, and a missing listener yields false.
   */
  private fun canUnlockNow(adEnabled: Boolean): Boolean {
    if (listener?.isAdLoaded(false) == true) {
      return true
    }
    return isRewardAdAllowed() && adEnabled && listener?.isAdLoaded(true) == true
  }

  private fun reportClick(code: String) {
    LogUtils.log("tag_ad", "reportClick $code")
    val source = source
    // Analytics only fire for the unlock-pictures origin; any other source leaves action empty and
    // the event is dropped. Example: closing from that origin sends RewardVideo_Window_onClick
    // with btn=cancel.
    val action = if (source == VALUE_UNLOCK_PICS) {
      "RewardVideo_Window_onClick"
    } else ""
    val param = if (source == VALUE_UNLOCK_PICS) {
      "btn"
    } else ""
    if (!TextUtils.isEmpty(action)) {
      AnalyticsTracker.logEvent(action, Bundle().apply { putString(param, code) })
    }
  }

  private fun trackAdResult(correct: Boolean) {
    val source = source
    val action = if (source == VALUE_UNLOCK_PICS) {
      "RewardVideo_Window_show"
    } else ""
    if (!TextUtils.isEmpty(action)) {
      AnalyticsTracker.logEvent(action, Bundle().apply {
        putString("result", if (correct) "success" else "fail")
      })
    }
  }

  private fun onCloseClick(v: View) {
    reportClick("cancel")
    dismissAllowingStateLoss()
  }

  private fun onWatchAdClick(v: View) {
    reportClick("unlock")
    val listener = listener
    if (listener != null) {
      if (listener.isAdLoaded(false)) {
        listener.showAd(false)
      } else if (isRewardAdAllowed()) {
        listener.showAd(true)
      }
    }
    // Dismisses even when no ad could be shown, so the tap always closes the dialog.
    dismissAllowingStateLoss()
  }

  private fun onRemoveAdsClick(v: View) {
    listener?.onRemoveAdsClicked()
    reportClick("purchase")
    // Sku
    val sku = IabSkuRegistry.removeAdsSku()
    val product = MerchandiseRegistry[sku]
    // A purchase starts only when the registry has the remove-ads product and reports it
    // available; otherwise the tap only notifies the listener and logs.
    if (product != null && product.isAvailable()) {
      startPurchase(
        AppPurchase(
          "6.99_remove_ads_iap",
          BillingConstants.ProductTypes.inApp,
          product,
        ),
      )
    }
  }

  private fun isValidPurchase(purchase: AppPurchase?): Boolean {
    if (purchase == null) {
      return false
    }
    return !TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.type)
  }

  private fun startPurchase(
    purchase: AppPurchase, result: ((code: Boolean, msg: String) -> Unit)? = null
  ) {
    LogUtils.log("tag_iap", "toPurchase, purchase: $purchase")
    // Both sku and type must be non-empty; otherwise nothing is bought and the result callback
    // never runs.
    if (!isValidPurchase(purchase)) {
      return
    }
    val sku = purchase.sku
    val productType = purchase.type
    purchasing.set(true)
    clearPurchaseState()

    // The callback clears the purchasing flag before forwarding the result; on success the dialog
    // is closed by the removeAdStatus observer, not by this callback.
    viewModel?.purchase(requireActivity(), sku, productType) { code, msg ->
      LogUtils.log("tag_iap", "purchase code=$code, msg=$msg")
      purchasing.set(false)
      result?.invoke(code, msg)

      // Only this failure message produces a toast; other failures are only logged.
      if (!code && msg == "No skuDetail.") {
        ToastUtils.makeText(requireActivity(), R.string.toast_message_purchase_failed, 0).show()
      }
    }
  }

  fun clearPurchaseState() {}

  private fun reportAdShowFailed() {
    trackAdResult(false)
  }

  private fun reportAdReward() {
    trackAdResult(true)
  }

  internal fun showReadyState() {
    watchImage?.isEnabled = true
    tvWatchAd?.isEnabled = true
    clWatch?.isEnabled = true
    ivWatch?.isEnabled = true
    ivWatch?.visibility = View.VISIBLE
    watchProgress?.visibility = View.GONE
    tvWatch?.isEnabled = true
    tvWatch?.setText(R.string.watch)
  }

  internal fun showLoadingState() {
    watchImage?.isEnabled = false
    tvWatchAd?.isEnabled = false
    clWatch?.isEnabled = false
    ivWatch?.isEnabled = false
    ivWatch?.visibility = View.GONE
    watchProgress?.visibility = View.VISIBLE
    tvWatch?.isEnabled = false
    tvWatch?.setText(R.string.dialog_unlock_image_loading_ads)
  }

  /**
   * 10 000 ms total at 500 ms intervals gives about 20 ticks; each one either unlocks and stops
   * the timer or redraws the loading state.
   */
  private inner class UnlockCountdownTimer :
    CountDownTimer(COUNTDOWN_MS, RAD_CHECK_INTERVAL_MS) {

    private var rewardGranted = false

    override fun onTick(millisUntilFinished: Long) {
      // isResumed keeps the ready state and the success event from firing while the dialog is
      // paused.
      if (isResumed && canUnlockNow(rewardGranted)) {
        showReadyState()
        reportAdReward()
        cancel()
        return
      }
      // Once under 5 000 ms remain, the alternate ad is requested a single time; rewardGranted
      // then marks it requested so canUnlockNow may accept it.
      if (isRewardAdAllowed() && !rewardGranted && millisUntilFinished < WARNING_THRESHOLD_MS) {
        rewardGranted = true
        listener?.loadAd(true)
      }
      showLoadingState()
    }

    override fun onFinish() {
      // Detached at the end: nothing is logged.
      if (!isAdded) {
        return
      }
      // A loaded ad leaves the dialog open in its ready state; otherwise failure is logged, the
      // dialog closes and the listener is told of the timeout with true.
      if (canUnlockNow(rewardGranted)) {
        showReadyState()
        reportAdReward()
      } else {
        reportAdShowFailed()
        dismissAllowingStateLoss()
        listener?.onLoadTimeout(true)
      }
      cancel()
    }
  }

  companion object {
    const val VALUE_UNLOCK_PICS = "app_unlock_pics"
    const val ARG_TASK_PREVIEW = "app_task_preview"

    private const val COUNTDOWN_MS = 10_000L
    private const val RAD_CHECK_INTERVAL_MS = 500L
    private const val WARNING_THRESHOLD_MS = 5_000L

    /**
     * Process-wide, so it reflects the latest show or dismiss of any instance.
     */
    var shown = false
      private set

    /**
     * Non-cancelable, so back presses and outside taps do not close it; from is read back through
     * source for analytics.
     */
    fun newInstance(from: String): UnlockImageDialogFragment {
      return UnlockImageDialogFragment().also {
        it.isCancelable = false
        it.arguments = Bundle().apply {
          putString(ARG_TASK_PREVIEW, from)
        }
      }
    }
  }
}
