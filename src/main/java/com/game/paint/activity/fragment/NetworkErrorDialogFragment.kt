/*
 * Shows a centred, non-cancellable network error dialog with cancel and try-again buttons. Unlike
 * the other dialogs here, neither button dismisses the dialog itself. Both only forward to
 * OnActionListener, so whoever sets the listener must close the dialog. With no listener set, taps
 * do nothing, and the dialog stays because it cannot be cancelled.
 */
package com.game.paint.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment

class NetworkErrorDialogFragment : DialogStyleFragment() {

    private lateinit var ivCancel: View
    private lateinit var flTryAgain: View
    /**
     * This is null until setOnActionListener is called. It is not restored when the fragment is
     * recreated.
     */
    private var onActionListener: OnActionListener? = null

    companion object {
        fun newInstance(): NetworkErrorDialogFragment {
            val dialogFragment = NetworkErrorDialogFragment()
            val args = Bundle()
            args.putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_CENTER)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = false
            return dialogFragment
        }
    }

    interface OnActionListener {
        fun onTryAgain()
        fun onCancel()
    }

    fun setOnActionListener(onActionListener: OnActionListener) {
        this.onActionListener = onActionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_network_error, container)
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
        ivCancel = view.findViewById(R.id.iv_cancel)
        ivCancel.setOnClickListener { onCancelClick(it) }

        flTryAgain = view.findViewById(R.id.fl_try_again)
        flTryAgain.setOnClickListener { onTryAgainClick(it) }
    }

    private fun onCancelClick(view: View) {
        // Nothing dismisses the dialog here, so the listener has to do it.
        onActionListener?.onCancel()
    }

    private fun onTryAgainClick(view: View) {
        onActionListener?.onTryAgain()
    }
}
