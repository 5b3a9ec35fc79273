// Stand-in for the BannerViewPager indicator type (com.zhpan.indicator, not served): what
// BannerViewPager tells its indicator view. Both calls default to doing nothing.
package com.zhpan.indicator.base

interface IIndicator {
    /** The page count changed. */
    fun notifyDataChanged(pageSize: Int) {}

    /** The page at [position] is now shown. */
    fun onPageSelected(position: Int) {}
}
