package com.game.paint.data

/**
 * Something that holds data a screen is handed (HomeActivity keeps the latest one, weakly).
 */
interface DataHolder
