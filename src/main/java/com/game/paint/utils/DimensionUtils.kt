package com.game.paint.utils

import android.content.res.Resources
import android.util.TypedValue

/** The extension form of [dipToPx] the views call: this many dp in pixels. */
fun Float.dipToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/** This many dp in pixels. */
fun Int.dipToPx(): Float = toFloat().dipToPx()

/** A measured size as PreviewSize keeps it: pixels, never negative. */
fun Int.toSizeValue(): Int = coerceAtLeast(0)
