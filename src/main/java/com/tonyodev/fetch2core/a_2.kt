package com.tonyodev.fetch2core

import android.content.Context
import java.io.FileNotFoundException
import java.io.IOException
import storage.ContentStream
import storage.FileUtils

open class a_2(context: Context, defaultTempDir: String) : d_2 {

    @JvmField
    val a: Context = context

    @JvmField
    val b: String = defaultTempDir

    @Throws(FileNotFoundException::class)
    override fun a(oldFile: String, newFile: String): Boolean {
        // An empty path on either side is refused without touching storage.
        return if (oldFile.isEmpty() || newFile.isEmpty()) {
            false
        } else {
            FileUtils.renameFile(oldFile, newFile, a)
        }
    }

    override fun b(file: String): Boolean {
        return FileUtils.deleteFile(file, a)
    }

    @Throws(IOException::class)
    override fun c(file: String, z: Boolean): String {
        return FileUtils.createFile(file, z, a)
    }

    @Throws(IOException::class)
    override fun d(request: Downloader.b_2): ContentStream {
        return FileUtils.openStream(request.b(), a.contentResolver)
    }

    override fun e(file: String): Boolean {
        return if (file.isEmpty()) {
            false
        } else {
            try {
                // Existence is probed by opening the stream, so any failure, not only a missing
                // file, reports false.
                FileUtils.openStream(file, a.contentResolver).close()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    @Throws(IOException::class)
    override fun f(file: String, l: Long): Boolean {
        if (file.isEmpty()) {
            throw FileNotFoundException("$file file_not_found")
        }

        // Lengths below 1 need no allocation and count as success.
        if (l < 1) {
            return true
        }

        FileUtils.allocateFile(file, l, a)

        return true
    }

    override fun g(request: Downloader.b_2): String {
        // The request is ignored, so every request gets the directory given at construction.
        return b
    }

    fun h(): Context {
        return a
    }

    fun i(): String {
        return b
    }
}
