/*
 * Builds a delete-confirmation dialog that can't be cancelled, with STYLE_CENTER stored under the
 * DialogStyleFragment style key and its content taken from dialog_delete_confirm.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment

class DeleteConfirmDialogStyleFragment : DialogStyleFragment() {
    companion object Factory {
        fun createInstance(): DeleteConfirmDialogStyleFragment {
            val fragment = DeleteConfirmDialogStyleFragment()
            // With isCancelable false, back presses and outside taps don't dismiss the dialog, so
            // the layout's own controls must close it.
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_CENTER)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_delete_confirm
    }
}
