/*
 * Offers a reward for watching an ad and shows the reward count taken from the arguments. A tap on
 * the reward button switches it to a loading state first and then calls the watch-ad listener.
 * setLoading(false) restores the text and icon and also dismisses, so ending the loading state
 * always closes the dialog. The close button runs its listener if one is set and otherwise
 * dismisses the dialog itself.
 */
package com.game.paint.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.activity.skin.SkinFactory
import com.game.paint.utils.applySkinGradientDrawable
import com.game.paint.utils.ViewBindingAdapters
import com.game.paint.widget.setScaledClickListener

class ProgressGiftAdDialogFragment : DialogStyleFragment() {

    private var onWatchAdListener: (() -> Unit)? = null
    private var onCloseListener: (() -> Unit)? = null

    private var progressButton: View? = null
    private var buttonText: AppCompatTextView? = null
    private var rewardButton: View? = null
    private var buttonIcon: ImageView? = null

    /**
     * The value is read from the arguments on first use, which is the text setup in onViewCreated.
     * It falls back to "3" when the key is absent.
     */
    val rewardCount by lazy {
        getSumArgument()
    }

    companion object {
        const val ARG_KEY_SUM = "key_sum"
        /**
         * The count is passed as a String and later placed into R.string.progress_dialog_reward
         * through String.format.
         */
        fun newInstance(hintRewardCount: String): ProgressGiftAdDialogFragment {
            val dialog = ProgressGiftAdDialogFragment()
            dialog.arguments = Bundle().apply {
                putString(ARG_KEY_SUM, hintRewardCount)
            }
            dialog.isCancelable = false
            return dialog
        }
    }

    fun setOnWatchAdListener(listener: (() -> Unit)?) {
        this.onWatchAdListener = listener
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        this.onCloseListener = listener
    }

    fun getOnWatchAdListener(): (() -> Unit)? {
        return onWatchAdListener
    }

    fun getOnCloseListener(): (() -> Unit)? {
        return onCloseListener
    }

    /**
     * true shows the progress view and hides the text and icon, and false does the reverse. Before
     * onViewCreated the safe calls skip the views, but false still dismisses. There is no call
     * that leaves the dialog open in the idle state.
     */
    fun setLoading(isLoading: Boolean) {
        progressButton?.isVisible = isLoading
        buttonText?.isVisible = isLoading.not()
        buttonIcon?.isVisible = isLoading.not()

        if (isLoading.not()) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.dialog_progress_gift_ad, container)

        dialog?.apply {
            window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressButton = view.findViewById<View?>(R.id.button_progress)
        buttonText = view.findViewById<AppCompatTextView>(R.id.button_text).apply {
            // rewardCount is first read here, after newInstance has attached the arguments.
            this.text = String.format(context.getString(R.string.progress_dialog_reward), rewardCount)
        }
        buttonIcon = view.findViewById(R.id.button_ic)

        rewardButton = view.findViewById<View>(R.id.button)?.apply {
            setScaledClickListener { onWatchAdClick(it) }
        }

        view.findViewById<AppCompatTextView>(R.id.cancel).apply {
            setOnClickListener { onCloseClick(it) }
        }

        // This runs last because the skin reaches the views through the fields set above.
        applySkin()
    }

    override fun isBackDismissible(): Boolean {
        return false
    }

    private fun applySkin(){
        rewardButton?.applySkinGradientDrawable(
            defaultRes = R.drawable.dialog_progress_gift_btn_bg
        )

        buttonText?.setTextColor(
            SkinFactory.getColor(
                key = "primary_button_text_color",
                defaultColorRes = R.color.white
            )
        )

        // The icon tint uses the same key and fallback as the text, so both match.
        buttonIcon?.let {
            ViewBindingAdapters.setImageTint(
                it,
                SkinFactory.getColor(
                    key = "primary_button_text_color",
                    defaultColorRes = R.color.white
                )
            )
        }
    }

    private fun getSumArgument(): String {
        return arguments?.getString(ARG_KEY_SUM) ?: "3"
    }

    private fun onWatchAdClick(view: View) {
        // Loading is shown before the listener runs. If the listener calls setLoading(false)
        // straight away, the dialog ends dismissed.
        setLoading(true)
        this.onWatchAdListener?.invoke()
    }

    private fun onCloseClick(view: View) {
        // invoke() returns Unit when a listener exists, so the elvis branch runs only when the
        // listener is null. With a listener, the dialog stays open unless that listener closes it.
        this.onCloseListener?.invoke() ?: dismissAllowingStateLoss()
    }
}
