// Stand-in for BannerViewPager (com.zhpan.bannerview, not served): a small working banner view over
// a ViewPager2. It shows the adapter's pages, turns to the next page every interval while looping
// (started and stopped with the lifecycle it observes), shows the neighbour pages' edges
// (reveal width, page margin) and tells the indicator view the page count and the selected page.
package com.zhpan.bannerview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.indicator.base.IIndicator

class BannerViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), LifecycleEventObserver {

    private val viewPager = ViewPager2(context)
    private val handler = Handler(Looper.getMainLooper())
    private val transformers = CompositePageTransformer()
    private var adapter: BaseBannerAdapter<T>? = null
    /**
     * No indicator is shown until setIndicatorView is called, whereas BannerViewPager adds a
     * default indicator view of its own.
     */
    private var indicator: IIndicator? = null
    private var indicatorVisibility = View.VISIBLE
    private var interval = 3000L
    private var scrollDuration = 500
    private var pageStyle = 0
    private var looping = false
    private var created = false

    private val loopTask = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (count > 1) {
                // After the last page this jumps back to page 0 without animation, because there
                // is no endless page list here as BannerViewPager builds when looping.
                val next = (viewPager.currentItem + 1) % count
                viewPager.setCurrentItem(next, next != 0)
            }
            handler.postDelayed(this, interval)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
    }

    fun registerLifecycleObserver(lifecycle: Lifecycle) = apply { lifecycle.addObserver(this) }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> startLoop()
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> stopLoop()
            else -> Unit
        }
    }

    fun setAdapter(adapter: BaseBannerAdapter<T>) = apply { this.adapter = adapter }

    fun setIndicatorVisibility(visibility: Int) = apply {
        indicatorVisibility = visibility
        (indicator as? View)?.visibility = visibility
    }

    fun setIndicatorView(indicator: IIndicator) = apply {
        (this.indicator as? View)?.let { removeView(it) }
        this.indicator = indicator
        (indicator as? View)?.let {
            it.visibility = indicatorVisibility
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL))
        }
    }

    fun setInterval(interval: Int) = apply { this.interval = interval.toLong().coerceAtLeast(1L) }

    /** Kept for the page-turn animation; ViewPager2 animates a turn in its own time. */
    fun setScrollDuration(duration: Int) = apply { scrollDuration = duration }

    /**
     * The style is stored but never read, so no page style is applied, unlike BannerViewPager,
     * whose page styles scale or overlap the neighbouring pages.
     */
    fun setPageStyle(style: Int) = apply { pageStyle = style }

    /** Shows [left]/[right] pixels of the neighbouring pages. */
    fun setRevealWidth(left: Int, right: Int) = apply {
        val inner = viewPager.getChildAt(0) as RecyclerView
        inner.setPadding(left, 0, right, 0)
        inner.clipToPadding = false
        viewPager.offscreenPageLimit = 1
    }

    fun setPageMargin(margin: Int) = apply { transformers.addTransformer(MarginPageTransformer(margin)) }

    fun addPageTransformer(transformer: ViewPager2.PageTransformer) = apply { transformers.addTransformer(transformer) }

    /** Builds the banner with the settings given; data comes later through [refreshData]. */
    fun create() {
        val adapter = adapter ?: throw IllegalStateException("setAdapter must be called before create")
        viewPager.adapter = adapter
        viewPager.setPageTransformer(transformers)
        created = true
    }

    fun refreshData(list: List<T>?) {
        if (!created) create()
        adapter?.setData(list ?: emptyList())
        indicator?.notifyDataChanged(list?.size ?: 0)
        if (looping) {
            stopLoop()
            startLoop()
        }
    }

    fun startLoop() {
        if (looping) return
        looping = true
        handler.postDelayed(loopTask, interval)
    }

    fun stopLoop() {
        looping = false
        handler.removeCallbacks(loopTask)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }
}
