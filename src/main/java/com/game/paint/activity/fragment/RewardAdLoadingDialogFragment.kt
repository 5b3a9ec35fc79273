/*
 * Shows a non-cancelable dialog with a countdown while a rewarded ad loads, then either offers the
 * reward or gives up when time runs out. onStart asks the listener to load the ad and starts a
 * 10-second timer that ticks every 500 ms. Each tick checks the listener for a loaded ad: if one
 * is ready, it switches to the done image and stops; if not, it shows the seconds left and keeps
 * the watch controls disabled. If the ad still isn't loaded when the timer ends, the dialog
 * dismisses itself and reports a timeout. The task string stored in the arguments picks the
 * layout, images, toast behaviour and analytics names.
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
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils

/**
 * 看激励广告前的加载倒计时弹窗。
 */
class RewardAdLoadingDialogFragment : DialogStyleFragment() {

    companion object {
        const val TASK_PREVIEW_KEY = "app_task_preview"
        const val UNLOCK_PICS_TASK = "app_unlock_pics"
        const val HINT_TASK = "app_get_hint_when_painting"

        private const val COUNTDOWN_MILLIS = 10_000L
        private const val HINT_THRESHOLD_MILLIS = 5_000L

        /**
         * One flag shared by every instance. show sets it and onDismiss clears it.
         */
        private var showing = false

        fun isShowing(): Boolean {
            return showing
        }

        /**
         * The task string goes into the arguments, so the layout and event choices can read it
         * back at any time. Strings other than the two task constants fall back to the unlock
         * layout and log no click events.
         */
        fun createInstance(from: String): RewardAdLoadingDialogFragment {
            val fragment = RewardAdLoadingDialogFragment()
            fragment.isCancelable = false
            // 使用Bundle保存页面数据
            val bundle = Bundle()
            bundle.putString(TASK_PREVIEW_KEY, from)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * An inner class, so the ticks can read the fragment's listener, views and lifecycle state.
     * With a 10 000 ms total and a 500 ms interval it fires about twenty ticks.
     */
    private inner class LoadingCountdownTimer :
        CountDownTimer(COUNTDOWN_MILLIS, 500L) {

        /**
         * Set at most once per timer. The fragment keeps one timer, so the flag stays set across
         * stop/start restarts.
         */
        var hintShown = false

        override fun onTick(millisUntilFinished: Long) {
            // 如果可以结束，则结束
            if (isResumed && canReward(hintShown)) {
                showDoneState(true)
                notifyRewarded()
                // Cancelling here stops further ticks and onFinish, so the done state and reward
                // notice happen once.
                cancel()
                return
            }
            // canWatchAd returns false, so this hint-load branch is skipped.
            if (canWatchAd && !hintShown
                && millisUntilFinished < HINT_THRESHOLD_MILLIS
            ) {
                hintShown = true
                listener?.loadAd(true)
            }
            // Integer division floors the value: 7400 ms shows 7, and 400 ms shows 0.
            showCountdown((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            // 计时结束时页面可能已不在
            val currContext = activity
            // The timer callback can arrive after the fragment has left its activity, so it
            // returns without touching views or the toast context.
            if (currContext == null) {
                return
            }
            if (!isAdded) {
                return
            }
            if (canReward(hintShown)) {
                showDoneState(true)
                notifyRewarded()
            } else {
                // A failed unlock task closes silently. Other tasks show the retry toast first.
                if (taskType != UNLOCK_PICS_TASK) {
                    ToastUtils.makeText(currContext,
                        R.string.toast_message_unlock_fail_try_again,
                        Toast.LENGTH_SHORT).show()
                }
                notifyNotRewarded()
                // Dismisses allowing state loss, because the timer may fire after state has been
                // saved. The listener hears about the timeout only after the dismiss.
                dismissAllowingStateLoss()
                listener?.onLoadTimeout(true)
            }
            cancel()
        }
    }

    private lateinit var ivLoadingDone: AppCompatImageView

    private lateinit var tvLoadingCountdown: AppCompatTextView

    private var titleText: AppCompatTextView? = null

    private lateinit var ivClose: AppCompatImageView

    private var watchAdButton: AppCompatImageView? = null

    private var watchAdText: AppCompatTextView? = null

    private var watchClickArea: View? = null

    private var watchIcon: AppCompatImageView? = null

    private var watchProgress: View? = null

    private var watchText: AppCompatTextView? = null

    private var readyButton: View? = null

    private var proVisibilityView: ViewGroup? = null

    private var promoView: AppCompatTextView? = null

    private var freeVisibilityView: ConstraintLayout? = null

    private var purchaseButton: ConstraintLayout? = null

    private var purchaseHintButton: AppCompatTextView? = null

    private val taskType: String?
        get() = this.arguments?.getString(TASK_PREVIEW_KEY)

    /**
     * This getter is always false, so canReward depends only on isAdLoaded(false).
     */
    private val canWatchAd: Boolean
        get() = false

    // 是否可以直接领取
    private fun canReward(hintShown: Boolean): Boolean {
        // Returns true when the primary ad is loaded, or when the hint path has run and the
        // alternate ad is loaded. A null listener counts as not ready.
        return if (listener?.isAdLoaded(false) == true) {
            true
        } else if (canWatchAd && hintShown && listener?.isAdLoaded(true) == true) {
            true
        } else {
            false
        }
    }

    /**
     * Built once with the fragment. onStart restarts it from the full 10 s, and onStop cancels it.
     */
    private val countdownTimer = LoadingCountdownTimer()

    private var listener: RewardAdListener? = null

    fun setAdListener(listener: RewardAdListener) {
        this.listener = listener
    }

    /**
     * 点击相应按钮上报相应点击行为信息
     */
    private fun reportClick(clickButton: String) {
        LogUtils.log("tag_ad", "reportClick $clickButton")
        val taskType = taskType
        // Picks the event name and parameter key by task. Example: HINT_TASK with "video" logs
        // PaintingTaskActivity_HintWindow_onClick with btn_text=video.
        val eventName = when (taskType) {
            UNLOCK_PICS_TASK -> {
                "RewardVideo_Window_onClick"
            }
            HINT_TASK -> {
                "PaintingTaskActivity_HintWindow_onClick"
            }
            else -> {
                ""
            }
        }
        val btnValue = when (taskType) {
            UNLOCK_PICS_TASK -> {
                "btn"
            }
            HINT_TASK -> {
                "btn_text"
            }
            else -> {
                ""
            }
        }
        // Unknown or missing tasks get an empty event name, so nothing is logged.
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsTracker.logEvent(eventName, Bundle().apply {
                putString(btnValue, clickButton)
            })
        }
    }

    private fun notifyResult(rewarded: Boolean) {
    }

    private fun notifyNotRewarded() {
        notifyResult(false)
    }

    private fun notifyRewarded() {
        notifyResult(true)
    }

    /**
     * Every caller here passes true, so the done-style image for the task is shown.
     */
    private fun showDoneState(hintUnlocked: Boolean = false) {
        tvLoadingCountdown.visibility = View.INVISIBLE
        ivLoadingDone.visibility = View.VISIBLE
        val taskType = taskType
        if (taskType == UNLOCK_PICS_TASK) {
            if (hintUnlocked) {
                ivLoadingDone.setImageResource(R.drawable.img_reward_loading_dialog_done)
            } else {
                ivLoadingDone.setImageResource(R.drawable.img_reward_loading_dialog_unlock)
            }
        } else {
            if (hintUnlocked) {
                ivLoadingDone.setImageResource(R.drawable.img_reward_loading_dialog_done_hint)
            } else {
                ivLoadingDone.setImageResource(R.drawable.img_reward_loading_dialog_hint_unlock)
            }
        }
        // Re-enables the watch controls and swaps the progress view for the icon. showCountdown
        // does the reverse.
        watchAdButton?.isEnabled = true
        watchAdText?.isEnabled = true
        watchClickArea?.isEnabled = true
        watchIcon?.isEnabled = true
        watchIcon?.visibility = View.VISIBLE
        watchProgress?.visibility = View.GONE
        watchText?.isEnabled = true
    }

    private fun showCountdown(time: Int) {
        tvLoadingCountdown.text = time.toString()
        tvLoadingCountdown.visibility = View.VISIBLE
        ivLoadingDone.visibility = View.INVISIBLE
        watchAdButton?.isEnabled = false
        watchAdText?.isEnabled = false
        watchClickArea?.isEnabled = false
        watchIcon?.isEnabled = false
        watchIcon?.visibility = View.GONE
        watchProgress?.visibility = View.VISIBLE
        watchText?.isEnabled = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val taskType = taskType
        // A null or unrecognised task uses the unlock layout.
        val layoutId = if (taskType == UNLOCK_PICS_TASK) {
            R.layout.dialog_reward_loading_unlock
        } else if (taskType == HINT_TASK) {
            R.layout.dialog_reward_loading_hint
        } else {
            R.layout.dialog_reward_loading_unlock
        }
        val result = inflater.inflate(layoutId, container)
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return result
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
    }

    override fun onStart() {
        super.onStart()
        // The ad load is requested before the timer starts, so the first tick can already find a
        // loaded ad.
        listener?.loadAd(false)
        countdownTimer.start()
    }

    override fun onStop() {
        super.onStop()
        // Stops ticks while the dialog is not visible, so no countdown or reward logic runs in the
        // background.
        countdownTimer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is needed later for the colour state list lookup.
        val context = activity ?: return
        tvLoadingCountdown = view.findViewById(R.id.tv_loading_countdown)
        ivLoadingDone = view.findViewById(R.id.iv_loading_done)
        titleText = view.findViewById(R.id.tv_title)
        ivClose = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            reportClick("cancel")
            // Closing reports the click and dismisses. It does not call the listener.
            dismissAllowingStateLoss()
        }
        watchAdText = view.findViewById(R.id.tv_watch_ad)
        watchClickArea = view.findViewById(R.id.cl_watch)
        // During the countdown this area is disabled, so clicks only arrive once the done state is
        // showing.
        watchClickArea?.setOnClickListener {
            val taskType = taskType
            if (taskType == UNLOCK_PICS_TASK) {
                reportClick("unlock")
            } else if (taskType == HINT_TASK) {
                reportClick("video")
            } else {
                reportClick("watch")
            }
            LogUtils.log("tag_ad", "clWatch setOnClickListener $listener")
            // Shows the primary ad if it is loaded, otherwise the alternate ad only when
            // canWatchAd allows. The dialog dismisses whether or not an ad was shown.
            listener?.let { listener ->
                if (listener.isAdLoaded(false)) {
                    listener.showAd(false)
                } else if (canWatchAd) {
                    listener.showAd(true)
                }
            }
            dismissAllowingStateLoss()
        }
        watchIcon = view.findViewById(R.id.iv_watch)
        watchProgress = view.findViewById(R.id.iv_watch_progress)
        watchText = view.findViewById(R.id.tv_watch)
        readyButton?.setOnClickListener {
            if (listener != null && listener?.isRewardReady() == true) {
                listener?.claimReward()
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }
        }
        purchaseButton?.setOnClickListener {
            reportClick("purchase")
        }
        purchaseHintButton?.setOnClickListener {
            reportClick("purchase")
        }
        promoView?.visibility = View.GONE
        proVisibilityView?.visibility =
            if (!(BuildConfig.offlineMode || BuildConfig.soundEnabled)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (BuildConfig.offlineMode) {
            freeVisibilityView?.visibility = View.GONE
        } else {
            freeVisibilityView?.visibility = View.VISIBLE
        }
        watchAdButton?.setImageResource(R.drawable.img_reward_ad_btn_disable)
        watchAdText?.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.reward_loading_dialog_watch_ad_standalone_text_color
            )
        )
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The flag is set after super.show, so isShowing stays false while the show call is still
        // running.
        showing = true
    }
}
