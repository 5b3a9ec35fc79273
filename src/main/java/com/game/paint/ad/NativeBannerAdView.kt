package com.game.paint.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holder of a native banner in a list (layout_category_list_ad_banner). */
class NativeBannerAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
