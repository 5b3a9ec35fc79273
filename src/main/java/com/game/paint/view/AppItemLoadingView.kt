package com.game.paint.view

import android.content.Context
import android.util.AttributeSet

/** The loading indicator of a list item (same as AppLoadingView, sized by its item). */
class AppItemLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppLoadingView(context, attrs, defStyleAttr)
