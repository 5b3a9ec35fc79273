/*
 * Asks the user to confirm watermark removal. OK calls the confirm listener and then dismisses,
 * and Cancel only dismisses. No style argument is stored, so arguments stays null. The confirm
 * listener is a plain field, which a recreated instance loses.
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

class RemoveWatermarkConfirmDialogFragment : DialogStyleFragment() {

    private lateinit var tvCancel: AppCompatTextView
    private lateinit var tvOk: AppCompatTextView
    private var onConfirmListener: OnConfirmListener? = null

    companion object {
        fun newInstance(): RemoveWatermarkConfirmDialogFragment {
            val dialogFragment = RemoveWatermarkConfirmDialogFragment()
            dialogFragment.isCancelable = false
            return dialogFragment
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener?) {
        this.onConfirmListener = onConfirmListener
    }

    fun getOnConfirmListener(): OnConfirmListener? {
        return onConfirmListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_remove_watermark_confirm, container)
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
        // With no activity the method returns before the lateinit views are assigned, so no clicks
        // are wired.
        if (activity == null) return
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener { onCancelClick(it) }

        tvOk = view.findViewById(R.id.tv_ok)
        tvOk.setOnClickListener { onOkClick(it) }
    }

    override fun isBackDismissible(): Boolean {
        // This reports true even though isCancelable is false, and both flags are set
        // independently.
        return true
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onOkClick(view: View) {
        // Confirmation runs before the dismiss, while the fragment is still attached.
        onConfirmListener?.onConfirm()
        dismissAllowingStateLoss()
    }
}
