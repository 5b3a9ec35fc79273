package com.game.paint.activity.fragment

/**
 * How a page learns that it is shown: NORMAL from its lifecycle and hide/show, VIEWPAGER from
 * the pager's user-visible hint as well.
 */
enum class PageLifeMode {
    NORMAL,
    VIEWPAGER
}
