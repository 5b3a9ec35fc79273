package unnamed

import android.content.Context
import android.view.View
import com.zhpan.indicator.base.IIndicator

/** An indicator for BannerViewPager that shows nothing (the daily banners have no page dots). */
class NoOpIndicatorView(context: Context) : View(context), IIndicator {
    init {
        visibility = GONE
    }
}
