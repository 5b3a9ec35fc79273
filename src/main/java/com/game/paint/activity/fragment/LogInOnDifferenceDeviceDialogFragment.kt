/*
 * Shows a dialog offering to log in again or later, and reports the choice to an optional Listener
 * before dismissing itself. Back and outside touches are disabled in newInstance, so only its
 * buttons close it. The companion flag isShowing is set in onCreate, cleared in onDismiss and
 * shared by all instances, so canShow refuses a second dialog while one is up. canShow also
 * requires saved game data and a signed-in state.
 */
package com.game.paint.activity.fragment

import android.content.Context
import android.content.DialogInterface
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
import com.game.paint.LogInSubSystem
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.manager.SaveGameDataManager

class LogInOnDifferenceDeviceDialogFragment : DialogStyleFragment() {

    private lateinit var ivClose: AppCompatImageView
    private lateinit var tvLogInAgain: AppCompatTextView
    private lateinit var tvLogInLater: AppCompatTextView
    var listener: Listener? = null

    interface Listener {
        fun onCloseRequested()
        fun onLogInAgain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowing = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_log_in_on_different_device, container)

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window

            if (window != null) {
                // A transparent window background lets the layout's own shape show through.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // requestFeature must run before the window gets its content, and the content is
                // added only after this view is returned.
                window.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        return view
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        ivClose = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener { onCloseClicked() }

        tvLogInAgain = view.findViewById(R.id.tv_log_in_again)
        tvLogInAgain.setOnClickListener { onLogInAgainClicked() }

        tvLogInLater = view.findViewById(R.id.tv_log_in_later)
        tvLogInLater.setOnClickListener { onLogInLaterClicked() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    /**
     * Close and "later" both report onCloseRequested, and only the log-in-again button reports
     * onLogInAgain. Each dismisses with state loss allowed, so a click after state saving still
     * closes the dialog.
     */
    private fun onCloseClicked() {
        listener?.onCloseRequested()
        dismissAllowingStateLoss()
    }

    private fun onLogInAgainClicked() {
        listener?.onLogInAgain()
        dismissAllowingStateLoss()
    }

    private fun onLogInLaterClicked() {
        // Close also
        listener?.onCloseRequested()

        dismissAllowingStateLoss()
    }

    companion object {
        private var isShowing: Boolean = false

        fun newInstance(): LogInOnDifferenceDeviceDialogFragment {
            val fragment = LogInOnDifferenceDeviceDialogFragment()
            fragment.isCancelable = false
            return fragment
        }

        fun canShow(context: Context): Boolean {
            val hasSaveGameData = SaveGameDataManager.hasSaveGameData()

            // All three conditions must hold; for example, a signed-in user with save data while a
            // dialog is already up gets false.
            return hasSaveGameData && !isShowing && LogInSubSystem.isSignedIn(context)
        }
    }
}
