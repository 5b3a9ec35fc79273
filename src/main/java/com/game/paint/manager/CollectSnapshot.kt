/*
 * Holds a set of collected keys with an optional per-key count map.
 */
package com.game.paint.manager

class CollectSnapshot(
    val collectSet: Set<String>,
    val counts: Map<String, Int>?,
)
