package app.compression

import kotlinx.io.b0_2
import kotlinx.io.e0_2
import nl.j_2

/**
 * True when the receiver's last data.size bytes equal data.
 */
fun b0_2.endsWith(@Suppress("ArrayInDataClass") data: ByteArray): Boolean {
    val duplicate = buffer.k()
    j_2.g(duplicate, j_2.j(duplicate) - data.size)
    return e0_2.c(duplicate).contentEquals(data)
}
