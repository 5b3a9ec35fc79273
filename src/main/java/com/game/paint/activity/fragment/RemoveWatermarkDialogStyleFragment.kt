/*
 * Offers watermark removal through an ad. Close dismisses the dialog, while Watch Ad only calls
 * OnWatchAdListener.onWatchAd and leaves the dialog open, so the listener's owner decides when it
 * closes. The clicks are wired straight on the found views and no fields hold them. With no
 * listener set, Watch Ad does nothing.
 */
package com.game.paint.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment

class RemoveWatermarkDialogStyleFragment : DialogStyleFragment() {

    private var onWatchAdListener: OnWatchAdListener? = null

    companion object {
        fun newInstance(): RemoveWatermarkDialogStyleFragment {
            val dialogFragment = RemoveWatermarkDialogStyleFragment()
            dialogFragment.isCancelable = false
            return dialogFragment
        }
    }

    /**
     * The setter takes a non-null listener, but the field can still be null if this setter is
     * never called.
     */
    fun setOnWatchAdListener(onClickListener: OnWatchAdListener) {
        this.onWatchAdListener = onClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_remove_mark, container)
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
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        view.findViewById<AppCompatTextView>(R.id.tv_watch_ad).setOnClickListener { onWatchAdClick(it) }
    }

    override fun isBackDismissible(): Boolean {
        return true
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onWatchAdClick(view: View) {
        // The dialog is not dismissed here.
        onWatchAdListener?.onWatchAd()
    }
}
