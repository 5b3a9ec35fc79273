package com.game.paint.activity.theme

/** The clicks of the theme screen: the gift, hint and progress (primary) and back (secondary). */
interface ThemeData {
    fun onPrimaryClick()
    fun onSecondaryClick()
}
