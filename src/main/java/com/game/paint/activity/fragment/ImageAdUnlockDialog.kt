/*
 * Non-cancelable prompt that offers to unlock an image. Each of its two buttons dismisses the
 * dialog and then calls a callback supplied by the caller.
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
import com.game.paint.widget.setScaledClickListener

class ImageAdUnlockDialog : DialogStyleFragment() {

    companion object {
        fun newInstance(): ImageAdUnlockDialog {
            return ImageAdUnlockDialog().apply {
                isCancelable = false
            }
        }
    }

    /**
     * Both callbacks are set by the caller after newInstance. If one is null, its button only
     * dismisses the dialog.
     */
    var unlockCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_image_ad_unlock, container)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is dismissed before unlockCallback runs, so the callback runs with the dialog
        // already closing.
        view.findViewById<View>(R.id.button).setScaledClickListener {
            dismissAllowingStateLoss()
            unlockCallback?.invoke()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dismissAllowingStateLoss()
            // The elvis branch runs only when cancelCallback is null, because an invoked callback
            // returns Unit.
            cancelCallback?.invoke() ?: dismissAllowingStateLoss()
        }
    }

    override fun allowsOutsideDismiss(): Boolean = true
}
