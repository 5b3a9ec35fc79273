/*
 * Checks whether the unread bytes end with data by reading a peeked copy, so the source is not
 * consumed; an empty data array always matches.
 */
package app.compression

import kotlinx.io.Source
import kotlinx.io.readByteArray

fun Source.endsWith(@Suppress("ArrayInDataClass") data: ByteArray): Boolean {
    val remaining = peek().readByteArray()
    return remaining.size >= data.size &&
        remaining.copyOfRange(remaining.size - data.size, remaining.size).contentEquals(data)
}
