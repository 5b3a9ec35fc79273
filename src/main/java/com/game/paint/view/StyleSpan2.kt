package com.game.paint.view

import android.graphics.Typeface
import android.text.style.StyleSpan

/** The bold style of a price's currency sign. */
class StyleSpan2 : StyleSpan(Typeface.BOLD)
