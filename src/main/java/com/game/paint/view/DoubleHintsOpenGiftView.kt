package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/** The opening-gift animation over the double-hints offer of the painting screen. */
class DoubleHintsOpenGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {
    init {
        configure()
    }
}
