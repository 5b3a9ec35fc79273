/*
 * Settings dialog where the user picks a highlight-area pattern from four item views. The items
 * are grouped in a SettingsHighlightAreaGroup that holds the single selection. On view creation it
 * reads the stored pattern from PalGamesPrefs and selects the matching item. Each click on an item
 * writes that item's pattern back and marks the dialog result. The showGray argument decides
 * whether the gray item is shown.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.SettingsHighlightAreaGroup
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.view.SettingsHighlightAreaItemView

class HighlightAreaDialogFragment : SettingsDialogStyleFragment() {

    companion object {
        private const val SHOW_GRAY_ARG = "app_show_gray"

        /**
         * A showGray value of 1 hides the gray item; any other value leaves it visible. The dialog
         * is centred and can't be cancelled.
         */
        fun newInstance(showGray: Int): HighlightAreaDialogFragment {
            return HighlightAreaDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(SHOW_GRAY_ARG, showGray)
                    putInt(DialogStyleFragment.EXTRA_DIALOG_STYLE, DialogStyleFragment.STYLE_CENTER)
                }
                isCancelable = false
            }
        }
    }

    private var closeButton: AppCompatImageView? = null
    private var continueButton: View? = null

    private var grayAreaItem: SettingsHighlightAreaItemView? = null
    private var blueGridItem: SettingsHighlightAreaItemView? = null
    private var pinkGridItem: SettingsHighlightAreaItemView? = null
    private var pinkRealGridItem: SettingsHighlightAreaItemView? = null

    private val selector = SettingsHighlightAreaGroup()

    override fun getLayoutResId(): Int = R.layout.dialog_settings_highlight_areas

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        closeButton = view.findViewById(R.id.iv_close)
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        continueButton = view.findViewById(R.id.tv_continue)
        continueButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        grayAreaItem = view.findViewById(R.id.highlight_area_gray)
        blueGridItem = view.findViewById(R.id.highlight_area_grid_blue)
        pinkGridItem = view.findViewById(R.id.highlight_area_grid_pink)
        pinkRealGridItem = view.findViewById(R.id.highlight_area_grid_pink_real)

        setupHighlightSelection()
    }

    private fun setupHighlightSelection() {
        // If there is no activity, the method returns before any item is selected or given a click
        // listener.
        val safeContext = activity?.applicationContext ?: return
        // The items are registered with the selector before any select call.
        selector.addViews(grayAreaItem, blueGridItem, pinkGridItem, pinkRealGridItem)

        // Only a value of exactly 1 counts. A missing argument reads as 0 and gives false.
        val showGray = arguments?.getInt(SHOW_GRAY_ARG) == 1
        // The stored values map as 3 to blue, 4 to pink and 5 to pink-real. When nothing is
        // stored, the default is 4, so the pink grid is selected.
        when (PalGamesPrefs.getInt(
            safeContext,
            "PalGames_prefHighlightAreaPattern",
            4
        )) {

            3 -> {
                selector.select(blueGridItem)
            }

            5 -> {
                selector.select(pinkRealGridItem)
            }

            4 -> {
                selector.select(pinkGridItem)
            }

            1 -> {
                // The gray option is hidden in this mode, so fall back to the blue grid.
                if (showGray) {
                    selector.select(blueGridItem)
                } else {
                    selector.select(grayAreaItem)
                }
            }

            else -> {
                selector.select(blueGridItem)
                PalGamesPrefs.putInt(
                    safeContext,
                    "PalGames_prefHighlightAreaPattern",
                    3
                )
            }
        }

        // Each item stores its own pattern. result = true is set on every click, even when the
        // pattern is unchanged.
        val listener = View.OnClickListener { v ->
            (v as? SettingsHighlightAreaItemView)?.let { item ->
                selector.select(item)
                PalGamesPrefs.putInt(
                    safeContext,
                    "PalGames_prefHighlightAreaPattern",
                    item.getHighlightPattern()
                )
            }
            result = true
        }

        grayAreaItem?.setOnClickListener(listener)
        blueGridItem?.setOnClickListener(listener)
        pinkGridItem?.setOnClickListener(listener)
        pinkRealGridItem?.setOnClickListener(listener)

        // The visibility is set after the selection, so when stored pattern 1 is read with the
        // gray item hidden, the hidden gray item is never the selected one.
        if (showGray) {
            grayAreaItem?.visibility = View.GONE
        } else {
            grayAreaItem?.visibility = View.VISIBLE
        }
    }
}
