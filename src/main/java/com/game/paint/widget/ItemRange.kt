/*
 * Mutable start, end and total counts, with remaining computed as total minus end.
 */
package com.game.paint.widget

class ItemRange(
    var start: Int = 0,
    var end: Int = 0,
    var total: Int = 0,
) {
    val remaining: Int
        get() = total - end
}
