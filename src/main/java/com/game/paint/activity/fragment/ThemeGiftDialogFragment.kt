/*
 * Shows a non-cancelable gift dialog whose claim button shows the reward amount from the
 * arguments. newInstance stores the amount, and onCreateView inflates the layout onto a
 * transparent, untitled window. onViewCreated then fills the button text, wires a click that
 * dismisses the dialog, and applies skin colours to the button.
 */
package com.game.paint.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.activity.skin.SkinFactory
import com.game.paint.utils.applySkinGradientDrawable
import com.game.paint.widget.setScaledClickListener

class ThemeGiftDialogFragment : DialogStyleFragment() {

    private var buttonView: View? = null
    private var buttonTextView: AppCompatTextView? = null

    /**
     * Computed once on first access; falls back to 5 only when there is no arguments bundle, since
     * a bundle without the key yields 0.
     */
    val sum by lazy { arguments?.getInt(ARG_SUM) ?: 5 }

    /**
     * Touches outside the dialog don't close it.
     */
    override val isCancelableOnTouchOutside: Boolean get() = false

    private fun applyButtonStyle() {
        buttonView?.applySkinGradientDrawable(defaultRes = R.drawable.dialog_progress_gift_btn_bg)
        buttonTextView?.setTextColor(
            SkinFactory.getColor("primary_button_text_color", R.color.white)
        )
    }

    private fun onClaimClicked(view: View) {
        // Claiming only closes the dialog; allowing state loss keeps this from throwing after
        // state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_theme_gift, container)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = view.findViewById<AppCompatTextView>(R.id.button_text)
        // For example, a sum of 5 puts "5" into the claim string's format slot.
        textView.text = String.format(textView.context.getString(R.string.progress_dialog_claim), sum.toString())
        buttonTextView = textView
        buttonView = view.findViewById(R.id.button)
        buttonView?.setScaledClickListener(block = ::onClaimClicked)
        applyButtonStyle()
    }

    companion object {
        const val ARG_SUM = "key_sum"

        fun newInstance(sum: Int): ThemeGiftDialogFragment {
            return ThemeGiftDialogFragment().apply {
                // The sum goes in the arguments so it survives fragment re-creation.
                arguments = Bundle().apply { putInt(ARG_SUM, sum) }
                isCancelable = false
            }
        }
    }
}
