package common

import android.app.Dialog

/**
 * Told when a DialogStyleFragment's dialog goes away (DialogStyleFragment.setDismissHandler).
 */
fun interface DialogDismissHandler {
    fun onDialogDismiss(dialog: Dialog)
}
