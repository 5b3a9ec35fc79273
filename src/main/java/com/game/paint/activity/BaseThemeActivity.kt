package com.game.paint.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's screens: an AppCompat activity (the screens use its fragment manager,
 * lifecycle scope and view models).
 */
abstract class BaseThemeActivity : AppCompatActivity()
