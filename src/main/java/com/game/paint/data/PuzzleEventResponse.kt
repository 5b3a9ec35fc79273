/*
 * Holds the optional event info carried by a puzzle event JSON response.
 */
package com.game.paint.data

data class PuzzleEventResponse(
    var puzzleEventInfo: PuzzleEventInfo? = null
)
