/*
 * Shows a centred log-out confirmation with a cancel button and a log-out button. Callers register
 * plain lambdas through the setters, and each button runs its callback, if one is set, before
 * dismissing the dialog. Skin colours and the gradient background are applied only when
 * BuildConfig.loginEnabled is true; otherwise the layout's own styling stays. The listeners are
 * ordinary fields and are not saved in the arguments bundle, so a recreated instance has none
 * until they are set again, and its buttons then only dismiss.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.activity.skin.SkinFactory
import com.game.paint.utils.applySkinGradientDrawable
import com.game.paint.utils.getDimensionPixelSizeFromContext
import com.game.paint.utils.tintBackground

class LogOutDialogFragment : DialogStyleFragment() {
    private var cancelButton: AppCompatTextView? = null

    private var logOutButton: AppCompatTextView? = null

    private var onCancelListener: (() -> Unit)? = null
    private var onLogOutListener: (() -> Unit)? = null

    companion object {
        fun newInstance(): LogOutDialogFragment {
            val fragment = LogOutDialogFragment()
            // With cancelling turned off, an outside touch or the back key does not close the
            // dialog through the framework, so the two buttons are the usual way out.
            fragment.isCancelable = false
            val args = Bundle()
            // The centred style goes into the arguments bundle, which the fragment keeps across
            // recreation, unlike the listener fields.
            args.putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_CENTER)
            fragment.arguments = args
            return fragment
        }
    }

    fun setOnCancelListener(onCancelListener: (() -> Unit)?) {
        this.onCancelListener = onCancelListener
    }

    fun setOnLogOutListener(onLogOutListener: (() -> Unit)?) {
        this.onLogOutListener = onLogOutListener
    }

    fun getOnCancelListener(): (() -> Unit)? {
        return onCancelListener
    }

    fun getOnLogOutListener(): (() -> Unit)? {
        return onLogOutListener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_log_out
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call leaves the field null and wires no click if the layout lacks this id, and
        // applySkin then skips that button.
        cancelButton = view.findViewById<AppCompatTextView>(R.id.cancel)?.apply {
            setOnClickListener { handleCancelClick(it) }
        }

        logOutButton = view.findViewById<AppCompatTextView>(R.id.log_out)?.apply {
            setOnClickListener { handleLogOutClick(it) }
        }

        // This runs after both lookups because applySkin reaches the buttons only through these
        // fields.
        applySkin()
    }

    private fun applySkin() {
        if (!BuildConfig.loginEnabled) return
        val cancelColor = SkinFactory.getColor(
            "dialog_left_button_color",
            R.color.dialog_left_button_color
        )

        val cancelTextColor = SkinFactory.getColor(
            "primary_button_text_color",
            R.color.dialog_left_text_button_color
        )

        cancelButton?.apply {
            tintBackground(cancelColor)
            setTextColor(cancelTextColor)
        }

        // Both text colours use the key "primary_button_text_color", so one skin value colours
        // both buttons alike, and only the fallback resources differ.
        val rightTextColor = SkinFactory.getColor(
            "primary_button_text_color",
            R.color.dialog_right_text_button_color
        )

        logOutButton?.apply {
            applySkinGradientDrawable(
                context.getDimensionPixelSizeFromContext(R.dimen.dp_10),
                R.drawable.bg_confirm_dialog_btn
            )
            setTextColor(rightTextColor)
        }
    }

    private fun handleCancelClick(view: View) {
        // The callback runs before the dismiss, while the fragment is still attached.
        onCancelListener?.invoke()
        dismissAllowingStateLoss()
    }

    private fun handleLogOutClick(view: View) {
        onLogOutListener?.invoke()
        dismissAllowingStateLoss()
    }
}
