package com.game.paint.tasklist

/**
 * The "badge_guide" object of the category list. Nothing reads its content, so its keys are kept
 * as they come (text values only).
 */
class BadgeImageData : HashMap<String, String>()
