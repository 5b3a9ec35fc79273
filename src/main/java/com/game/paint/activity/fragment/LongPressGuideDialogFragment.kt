/*
 * Shows a one-time guide about long-pressing, gated by shouldShowGuide. That check returns false
 * when vibration is disabled in the build or when the preference flag is already set. The flag is
 * written in onViewCreated, not on a button tap, so the guide counts as shown as soon as its view
 * exists, even if the user never taps. Both buttons only dismiss.
 */
package com.game.paint.activity.fragment

import android.content.Context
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
import com.game.paint.BuildConfig
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.PalGamesPrefs

class LongPressGuideDialogFragment : DialogStyleFragment() {

    private lateinit var ivCancel: AppCompatImageView
    private var tvDescription: AppCompatTextView? = null
    private lateinit var tvGetIt: AppCompatTextView

    companion object {
        fun shouldShowGuide(context: Context): Boolean {
            if (!BuildConfig.vibrationEnabled) return false
            val hasShown =
                PalGamesPrefs.getBoolean(context, "PalGames_prefLongPressGuideShown", false)
            return !hasShown
        }

        fun newInstance(): LongPressGuideDialogFragment {
            val fragment = LongPressGuideDialogFragment()
            fragment.isCancelable = false
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_long_press_guide, container)

        dialog?.apply {
            window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestFeature must be called before the dialog's window receives its content,
                // so it happens here in onCreateView. The transparent background leaves only the
                // inflated layout's own drawing visible.
                it.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity the method returns early, so no clicks are wired and the shown flag
        // is not written.
        val context = activity ?: return
        ivCancel = view.findViewById(R.id.iv_cancel)
        ivCancel.setOnClickListener { onCancelClick(it) }
        tvDescription = view.findViewById(R.id.tv_description)
        tvGetIt = view.findViewById(R.id.tv_get_it)
        tvGetIt.setOnClickListener { onGetItClick(it) }

        // The event is logged and the flag is set on every view creation. The flag is written
        // before SaveGameDataManager.save is called.
        AnalyticsTracker.instance.sendEvent("LongPress_GuideWindow_onCreate")
        PalGamesPrefs.putBoolean(context, "PalGames_prefLongPressGuideShown", true)
        SaveGameDataManager.save(context, "app_type_shared_preference")
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onGetItClick(view: View) {
        dismissAllowingStateLoss()
    }
}
