/*
 * Declares a centred restart confirmation dialog that cannot be cancelled and supplies its layout
 * through getLayoutId. This class wires no buttons and holds no listeners.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment

class RestartConfirmDialogStyleFragment : DialogStyleFragment() {
    companion object {
        fun newInstance(): RestartConfirmDialogStyleFragment {
            val dialogFragment = RestartConfirmDialogStyleFragment()
            dialogFragment.isCancelable = false
            val args = Bundle()
            // The style argument is stored in the bundle, so it is kept when the fragment is
            // recreated.
            args.putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_CENTER)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_restart_confirm
    }
}
