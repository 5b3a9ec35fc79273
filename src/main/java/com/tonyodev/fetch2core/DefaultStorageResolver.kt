/*
 * Carries out a downloader's storage operations by passing each path to FileUtils along with the
 * held Context, so paths can be opened through the content resolver. Empty paths are turned away
 * before FileUtils is called: rename and existence checks answer false, and preallocation throws.
 * Parallel downloads are always sent to the temp directory given at construction.
 */
package com.tonyodev.fetch2core

import android.content.Context
import java.io.FileNotFoundException
import java.io.IOException
import storage.ContentStream
import storage.FileUtils

open class DefaultStorageResolver(context: Context, defaultTempDir: String) : StorageResolver {

    @JvmField
    val context: Context = context

    @JvmField
    val defaultTempDir: String = defaultTempDir

    @Throws(FileNotFoundException::class)
    override fun renameFile(oldFile: String, newFile: String): Boolean {
        // An empty old or new path returns false without touching storage.
        return if (oldFile.isEmpty() || newFile.isEmpty()) {
            false
        } else {
            FileUtils.renameFile(oldFile, newFile, context)
        }
    }

    override fun deleteFile(file: String): Boolean {
        return FileUtils.deleteFile(file, context)
    }

    @Throws(IOException::class)
    override fun createFile(file: String, increment: Boolean): String {
        return FileUtils.createFile(file, increment, context)
    }

    @Throws(IOException::class)
    override fun getRequestOutputResourceWrapper(request: Downloader.ServerRequest): ContentStream {
        return FileUtils.openStream(request.file, context.contentResolver)
    }

    override fun fileExists(file: String): Boolean {
        return if (file.isEmpty()) {
            false
        } else {
            try {
                // Existence is tested by opening a stream and closing it at once, so any exception
                // counts as absent, not only a missing file.
                FileUtils.openStream(file, context.contentResolver).close()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    @Throws(IOException::class)
    override fun preAllocateFile(file: String, contentLength: Long): Boolean {
        if (file.isEmpty()) {
            throw FileNotFoundException("$file file_not_found")
        }

        // A length below 1, such as 0 or -1, skips allocation and still reports success.
        if (contentLength < 1) {
            return true
        }

        FileUtils.allocateFile(file, contentLength, context)

        return true
    }

    override fun getDirectoryForFileDownloaderTypeParallel(request: Downloader.ServerRequest): String {
        // Every request gets this same directory, whatever its file.
        return defaultTempDir
    }

    fun getContext(): Context {
        return context
    }

    fun getDefaultTempDir(): String {
        return defaultTempDir
    }
}
