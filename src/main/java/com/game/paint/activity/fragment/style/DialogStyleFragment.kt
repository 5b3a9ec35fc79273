/*
 * Provides a shared dialog shell. onCreateDialog makes an untitled, transparent dialog with an
 * optional back-to-dismiss rule. onCreateView inflates the first non-zero layout hook, and
 * onViewCreated wires that layout's standard buttons. onStart sizes and places the window each
 * time the dialog starts. Dismissal is reported to a DialogDismissHandler when one is set.
 */
package com.game.paint.activity.fragment.style

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.color.by.numbers.dark.coloring.pages.R
import common.DialogDismissHandler

/**
 * Base of the app's dialogs. A subclass names its layout through one of the layout hooks
 * (getLayoutId / getLayoutRes / getLayoutResId); the base inflates it on a transparent, untitled
 * window. Argument "extra_dialog_style": 0 = centred dialog, 1 = sheet at the bottom.
 * Buttons tv_ok / tv_cancel / iv_close / cancel of a hooked layout are wired here (confirm and
 * cancel listeners, then dismiss); a subclass that sets its own click listeners replaces them.
 */
open class DialogStyleFragment : DialogFragment() {

    private var dismissHandler: DialogDismissHandler? = null

    /**
     * Each listener is called just before the dialog dismisses itself: confirmListener from tv_ok,
     * cancelListener from any of the cancel buttons.
     */
    var confirmListener: (() -> Unit)? = null
    var cancelListener: (() -> Unit)? = null

    open fun getLayoutId(): Int = 0

    open fun getLayoutRes(): Int = 0

    open fun getLayoutResId(): Int = 0

    /** Back closes the dialog even when it is not cancelable. */
    open fun isBackDismissible(): Boolean = false

    /** A touch outside the dialog closes it. */
    open fun allowsOutsideDismiss(): Boolean = false

    open val isCancelableOnTouchOutside: Boolean
        get() = allowsOutsideDismiss()

    fun setDismissHandler(handler: DialogDismissHandler?) {
        dismissHandler = handler
    }

    protected val dialogStyle: Int
        get() = arguments?.getInt(EXTRA_DIALOG_STYLE, STYLE_CENTER) ?: STYLE_CENTER

    /**
     * The first non-zero hook wins, in the order getLayoutId, getLayoutRes, getLayoutResId. Values
     * 0, X, Y give X, and all zero gives 0.
     */
    private fun hookedLayout(): Int {
        return getLayoutId().takeIf { it != 0 }
            ?: getLayoutRes().takeIf { it != 0 }
            ?: getLayoutResId()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && isBackDismissible()) {
                dismissAllowingStateLoss()
                true
            } else {
                false
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = hookedLayout()
        // With no hook, the DialogFragment default view is used, and onViewCreated then wires no
        // buttons.
        if (layout == 0) return super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hookedLayout() == 0) return
        // Each button is optional in the layout; the null-safe calls skip any that are missing.
        view.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            confirmListener?.invoke()
            dismissAllowingStateLoss()
        }
        val cancel = View.OnClickListener {
            cancelListener?.invoke()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(cancel)
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener(cancel)
        view.findViewById<View>(R.id.cancel)?.setOnClickListener(cancel)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        // This is applied on every start, so a change in isCancelableOnTouchOutside takes effect
        // the next time the dialog starts.
        if (isCancelableOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true)
        } else {
            dialog.setCanceledOnTouchOutside(false)
        }
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window is full width and as tall as its content. Style 1 sits at the bottom; any
            // other value, or no arguments at all, is centred.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(if (dialogStyle == STYLE_BOTTOM) Gravity.BOTTOM else Gravity.CENTER)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (dialog as? Dialog)?.let { dismissHandler?.onDialogDismiss(it) }
    }

    companion object {
        const val EXTRA_DIALOG_STYLE = "extra_dialog_style"
        const val STYLE_CENTER = 0
        const val STYLE_BOTTOM = 1
    }
}
