package storage

import android.content.ContentResolver
import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

/**
 * File operations of the download storage resolver (plain file paths).
 */
object FileUtils {

    fun renameFile(oldFile: String, newFile: String, context: Context): Boolean {
        val from = File(oldFile)
        return from.exists() && from.renameTo(File(newFile))
    }

    fun deleteFile(file: String, context: Context): Boolean {
        val target = File(file)
        return target.exists() && target.delete()
    }

    /**
     * Creates the file (and its folders) and returns its path. With [increment], an existing file
     * is kept and a new name "name (n).ext" is used instead.
     */
    @Throws(IOException::class)
    fun createFile(file: String, increment: Boolean, context: Context): String {
        var target = File(file)
        if (increment && target.exists()) {
            val base = target.nameWithoutExtension
            val extension = if (target.extension.isEmpty()) "" else "." + target.extension
            var n = 1
            while (target.exists()) {
                target = File(target.parentFile, "$base ($n)$extension")
                n++
            }
        }
        target.parentFile?.mkdirs()
        if (!target.exists() && !target.createNewFile()) {
            throw IOException("file_not_created $file")
        }
        return target.absolutePath
    }

    /** Opens an existing file for writing; a missing file throws FileNotFoundException. */
    @Throws(FileNotFoundException::class)
    fun openStream(file: String, contentResolver: ContentResolver): ContentStream {
        val target = File(file)
        if (!target.exists()) {
            throw FileNotFoundException("$file file_not_found")
        }
        return ContentStream(RandomAccessFile(target, "rw"))
    }

    /** Sets the file's length to [length] bytes ahead of the download. */
    @Throws(IOException::class)
    fun allocateFile(file: String, length: Long, context: Context) {
        val target = File(file)
        if (!target.exists()) {
            throw FileNotFoundException("$file file_not_found")
        }
        RandomAccessFile(target, "rw").use { it.setLength(length) }
    }
}
