package app.compression

import java.nio.ByteBuffer
import java.util.zip.Deflater
import java.util.zip.Inflater
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import kotlinx.io.write

/**
 * The 5 bytes that denote the end of a deflated block.
 */
private val SYNC_FLUSH_TRAILER_LONG = byteArrayOf(
    0x00,
    0x00,
    0x00.toByte(),
    0xff.toByte(),
    0xff.toByte()
)

/**
 * The 4 bytes that denote the end of a sync flush block.
 */
public val SYNC_FLUSH_TRAILER: ByteArray = SYNC_FLUSH_TRAILER_LONG.drop(1).toByteArray()

// Size of the scratch buffer a deflate or inflate pass works through.
private const val BUFFER_SIZE = 4096

internal fun Deflater.deflate(@Suppress("ArrayInDataClass") data: ByteArray): ByteArray {
    setInput(data)
    val temporaryBuffer = Buffer()

    // array() requires a heap-backed buffer; a direct buffer would throw.
    val buffer: ByteBuffer = ByteBuffer.allocate(BUFFER_SIZE)
    run {
        // Feed all input without flushing; the loop ends once the deflater has consumed every
        // input byte.
        while (!needsInput()) {
            drainDeflater(temporaryBuffer, this, buffer, flush = false)
        }

        // A single pass can fill the buffer and leave output pending, so flush until a pass yields
        // 0 bytes.
        while (drainDeflater(temporaryBuffer, this, buffer, flush = true) != 0) {
            // Repeat until the deflater cannot advance anymore.
        }
    }

    // Only the final 4 bytes are cut; the leading 0x00 of the 5-byte form stays, and inflate
    // appends the 4 back.
    if (temporaryBuffer.endsWith(SYNC_FLUSH_TRAILER_LONG)) {
        // For example, 20 deflated bytes ending in 00 00 00 FF FF give a 16-byte result.
        val resultSize =
            (temporaryBuffer.size - SYNC_FLUSH_TRAILER.size).toInt()
        return temporaryBuffer.readByteArray(resultSize).also {
            temporaryBuffer.close()
        }
    }

    return Buffer().run {
        transferFrom(temporaryBuffer)
        writeByte(0x0)
        readByteArray()
    }
}

/**
 * Flush deflated bytes into [temporaryBuffer], with [buffer] as temporary buffer.
 *
 * @return amount of bytes deflated.
 */
private fun drainDeflater(
    temporaryBuffer: Buffer,
    deflater: Deflater,
    buffer: ByteBuffer,
    flush: Boolean,
): Int {
    // Resets position to 0 and limit to capacity so each pass can use the whole backing array.
    buffer.clear()

    val bytesDeflated =
        if (flush) {
            deflater.deflate(buffer.array(), buffer.position(), buffer.limit(), Deflater.SYNC_FLUSH)
        } else {
            deflater.deflate(buffer.array(), buffer.position(), buffer.limit())
        }

    // With no output, nothing is flipped or copied, and the 0 ends the flush loop.
    if (bytesDeflated == 0) return 0

    buffer.position(buffer.position() + bytesDeflated)
    // Makes exactly the bytesDeflated bytes just written readable for the copy.
    buffer.flip()
    temporaryBuffer.write(buffer)
    return bytesDeflated
}

/**
 * Inflate bytes and return them in the form of a [ByteArray].
 */
internal fun Inflater.inflate(source: ByteArray): ByteArray {
    // Restores the 4 trailer bytes deflate strips, so the inflater sees a complete sync-flush
    // block.
    val data = source + SYNC_FLUSH_TRAILER

    setInput(data)
    val buffer = Buffer()

    val bb: ByteBuffer = ByteBuffer.allocate(BUFFER_SIZE)
    run {
        // bytesRead is cumulative over this Inflater's lifetime, so the target is offset by
        // earlier input.
        val endOffset = data.size + bytesRead
        // We need to loop here.
        while (bytesRead < endOffset) {
            drainInflater(buffer, this, bb)
        }
    }

    return buffer.readByteArray()
}

/**
 * Flush inflated bytes into [buffer], with [temporaryBuffer] as a temporary
 * buffer.
 */
private fun drainInflater(
    buffer: Buffer,
    inflater: Inflater,
    temporaryBuffer: ByteBuffer,
) {
    temporaryBuffer.clear()

    val bytesInflated =
        inflater.inflate(temporaryBuffer.array(), temporaryBuffer.position(), temporaryBuffer.limit())
    temporaryBuffer.position(
        temporaryBuffer.position() + bytesInflated,
    )
    temporaryBuffer.flip()
    buffer.write(temporaryBuffer)
}
