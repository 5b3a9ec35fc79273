package pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** The daily banners: pages beside the current one are shown slightly smaller. */
class BannerPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1f - MIN_SHRINK * abs(position).coerceAtMost(1f)
        page.scaleY = scale
    }

    private companion object {
        const val MIN_SHRINK = 0.1f
    }
}
