package com.game.paint.tab

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.color.by.numbers.dark.coloring.pages.R

/**
 * The home screen's tabs, in bar order. routePath names the tab's fragment in RouteManager;
 * the ordinal is the page number of the "move to page" extra.
 */
enum class TabInfo(
    val routePath: String,
    @StringRes val titleRes: Int,
    @DrawableRes val normalIcon: Int,
    @DrawableRes val selectedIcon: Int,
) {
    TAB_INFO_LIBRARY(ROUTE_LIBRARY, R.string.tab_library, R.drawable.ic_tab_library_normal, R.drawable.ic_tab_library_selected),
    TAB_INFO_DAILY(ROUTE_DAILY, R.string.tab_daily, R.drawable.ic_tab_daily_normal, R.drawable.ic_tab_daily_selected),
    TAB_INFO_MY_WORKS(ROUTE_MY_WORKS, R.string.tab_my_works, R.drawable.ic_tab_my_works_normal, R.drawable.ic_tab_my_works_selected);

    companion object {
        /** The tab of a page ordinal; an unknown ordinal gives the first tab. */
        @JvmStatic
        fun convertFromIntToTab(index: Int): TabInfo {
            return entries.getOrNull(index) ?: entries[0]
        }
    }
}

const val ROUTE_LIBRARY = "/game/painting_task_list_container_fragment"
const val ROUTE_DAILY = "/game/painting_daily_fragment"
const val ROUTE_MY_WORKS = "/game/local_task_list_container_fragment"
