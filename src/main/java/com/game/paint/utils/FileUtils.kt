package com.game.paint.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * File helpers: read, copy, delete, unzip, and saving a picture into the device gallery.
 */
object FileUtils {

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    @JvmStatic
    fun readFile(path: String): String? {
        return try {
            val file = File(path)
            if (file.isFile) file.readText(Charsets.UTF_8) else null
        } catch (e: IOException) {
            LogUtils.e("FileUtils", "readFile failed: $path", e)
            null
        }
    }

    /** Copies src over dest, creating dest's folder; throws when src is missing or the copy fails. */
    @JvmStatic
    fun copyFile(src: File, dest: File) {
        dest.parentFile?.mkdirs()
        src.inputStream().use { input ->
            FileOutputStream(dest).use { output -> input.copyTo(output) }
        }
    }

    /** Deletes a folder with everything in it (or a single file). */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        return dir != null && (!dir.exists() || dir.deleteRecursively())
    }

    /**
     * Unpacks a zip archive into targetDir (a folder path, with or without a trailing separator).
     * Entries that would land outside targetDir are refused. True when every entry was written.
     */
    @JvmStatic
    fun unzipFile(zipPath: String, targetDir: String): Boolean {
        val root = File(targetDir)
        return try {
            root.mkdirs()
            val rootPath = root.canonicalPath + File.separator
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(root, entry.name)
                    if (!out.canonicalPath.startsWith(rootPath)) {
                        throw IOException("Zip entry outside target: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { zip.copyTo(it) }
                    }
                    zip.closeEntry()
                    entry = zip.nextEntry
                }
            }
            true
        } catch (e: Exception) {
            LogUtils.e("FileUtils", "unzipFile failed: $zipPath", e)
            false
        }
    }

    /**
     * Adds the bitmap to the gallery as a PNG under Pictures/<appName>, titled title. Throws when
     * the picture cannot be written.
     */
    @JvmStatic
    fun saveBitmapToGallery(resolver: ContentResolver, bitmap: Bitmap, title: String?, appName: String) {
        val name = (title?.takeIf { it.isNotBlank() } ?: "painting") + "_" + System.currentTimeMillis() + ".png"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.TITLE, title ?: name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + appName)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("MediaStore insert failed")
        try {
            val stream = resolver.openOutputStream(uri) ?: throw IOException("No output stream for $uri")
            stream.use {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                    throw IOException("Bitmap compress failed")
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            }
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            throw e
        }
    }
}
