package com.game.paint.utils

/**
 * The "live" query value of the content requests: 1 asks for the published lists, 0 also for the
 * test lists, which a tester turns on under PalGamesPrefs.showTestListKey.
 */
fun getLive(): Int = if (PalGamesPrefs.getBoolean(PalGamesPrefs.showTestListKey, false)) 0 else 1
