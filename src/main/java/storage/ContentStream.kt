package storage

import java.io.Closeable
import java.io.RandomAccessFile

/**
 * Writable handle on a download's output file, positioned anywhere in it (parallel parts write at
 * their own offsets).
 */
class ContentStream(private val file: RandomAccessFile) : Closeable {

    fun setWriteOffset(offset: Long) {
        file.seek(offset)
    }

    fun write(bytes: ByteArray, offset: Int, length: Int) {
        file.write(bytes, offset, length)
    }

    fun flush() {
        file.fd.sync()
    }

    override fun close() {
        file.close()
    }
}
