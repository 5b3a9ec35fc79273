/*
 * Dialog fragment that inflates the clear-cache settings layout; newInstance switches isCancelable
 * off before returning the fragment.
 */
package com.game.paint.activity.fragment

import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.style.DialogStyleFragment

class ClearCacheDialogStyleFragment : DialogStyleFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_settings_clear_cache
    }

    companion object {
        fun newInstance(): ClearCacheDialogStyleFragment {
            return ClearCacheDialogStyleFragment().apply {
                isCancelable = false
            }
        }
    }
}
