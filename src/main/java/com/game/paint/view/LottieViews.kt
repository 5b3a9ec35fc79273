package com.game.paint.view

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** Sets up a looping hint animation: it repeats until it is cancelled. */
fun LottieAnimationView.configure() {
    repeatCount = LottieDrawable.INFINITE
    repeatMode = LottieDrawable.RESTART
}
