/*
 * Sends each log message to a shared list of printers, one for logcat and one for date-named files
 * under the external cache "log" folder, and packs that folder into zip archives for export.
 * Nothing is printed until initialize runs with isEnabled true, because the flag starts false and
 * the printer list starts empty. initialize fills the printer list that every logging call reads,
 * and the zip methods read the files the file printer wrote. Both zip methods work on a background
 * IO coroutine and report through a callback on the main thread: true with the zip path, or false
 * with a message.
 */
package com.android.painting.logger

import android.app.Application
import android.content.Context
import android.util.Log
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class XLogWrapper {

    companion object {

        /**
         * Read by every logging call and filled only by initialize. Copy-on-write lets the logging
         * loops iterate while an add happens. Calling initialize twice adds a second pair of
         * printers, so each message is then printed twice.
         */
        private val loggers: CopyOnWriteArrayList<Printer> = CopyOnWriteArrayList()

        /**
         * initialize sets this even when it returns early, so a later call with false stops all
         * output while the printers stay in the list.
         */
        private var isEnabled: Boolean = false

        @JvmStatic
        fun debug(tag: String, msg: String) {
            // Returning before the list is touched means disabled logging costs only this check.
            if (!isEnabled) return

            // Each printer gets the same level, tag and message. The file printer turns them into
            // text through formatLogLine, and the other levels below follow the same pattern.
            loggers.forEach { t ->
                t.println(Log.DEBUG, tag, msg)
            }
        }

        @JvmStatic
        fun error(tag: String, msg: String) {
            if (!isEnabled) return

            loggers.forEach { t ->
                t.println(Log.ERROR, tag, msg)
            }
        }

        @JvmStatic
        fun info(tag: String, msg: String) {
            if (!isEnabled) return

            loggers.forEach { t ->
                t.println(Log.INFO, tag, msg)
            }
        }


        @JvmStatic
        fun verbose(tag: String, msg: String) {
            if (!isEnabled) return

            loggers.forEach { t ->
                t.println(Log.VERBOSE, tag, msg)
            }
        }


        @JvmStatic
        fun warn(tag: String, msg: String) {
            if (!isEnabled) return

            loggers.forEach { t ->
                t.println(Log.WARN, tag, msg)
            }
        }

        // Falls back to the raw timestamp if the date cannot be formatted.
        private fun formatLogLine(
            simpleDateFormat: SimpleDateFormat,
            version: String,
            currentTime: Long,
            logLevel: Int,
            tag: String,
            msgContent: String,
        ): CharSequence {
            // The line holds the formatted time, the short level name, then version and tag in
            // brackets, two spaces, and the message.
            return try {
                "${simpleDateFormat.format(currentTime)} [${LogLevel.getShortLevelName(logLevel)}] [${version}] [${tag}]  $msgContent"
            } catch (e: Exception) {
                // The fallback line keeps the same layout but puts the raw epoch milliseconds in
                // place of the formatted time.
                e.printStackTrace()
                "${currentTime} [${LogLevel.getShortLevelName(logLevel)}] [${version}] [${tag}]  $msgContent"
            }
        }

        /**
         * Must run before any logging call. Any exception is printed and swallowed. If that
         * happens after the flag is set, the flag stays true with no printers added, so logging
         * silently prints nothing.
         */
        fun initialize(
            application: Application,
            isEnabled: Boolean,
            versionTime: String,
        ) {
            try {
                // Set before the early return so that a disabling call also takes effect.
                XLogWrapper.isEnabled = isEnabled
                if (!isEnabled){
                    return
                }
                // The version is versionName and versionTime joined by a hyphen, for example "1.2"
                // and "abc" give "1.2-abc", and it is stamped into every file line.
                val version =
                    "${
                        application.packageManager.getPackageInfo(
                            application.packageName,
                            0,
                        ).versionName
                    }-$versionTime"
                // This folder must match the one zipLog and zipAdStateLog read from.
                val cachePath = "${application.externalCacheDir?.absolutePath}/log"

                val consoleLogger = AndroidPrinter(true)
                // The pattern gives millisecond precision, and one instance serves every line this
                // printer formats.
                val dateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val flattenerLoggerBuilder =
                    FilePrinter.Builder(cachePath)

                // Files are named by date, never moved into backups, and removed by the clean
                // strategy once last modified more than 24 hours ago (24 × 60 × 60 × 1000 =
                // 86,400,000 ms).
                val mdstLogger = flattenerLoggerBuilder.fileNameGenerator(DateFileNameGenerator())
                    .backupStrategy(NeverBackupStrategy())
                    .cleanStrategy(
                        FileLastModifiedCleanStrategy(
                            24 * 60 * 60 * 1000L,
                        ),
                    )
                    .flattener { currentTime, logLevel, tag, msgContent ->
                        formatLogLine(
                            dateFormat,
                            version,
                            currentTime,
                            logLevel,
                            tag,
                            msgContent,
                        )
                    }
                    .build()

                // The console printer is added first, so each message reaches logcat before the
                // file.
                loggers.add(consoleLogger)
                loggers.add(mdstLogger)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Copies only the log lines containing one of the tags into a separate folder and zips that folder.
        fun zipAdStateLog(
            context: Context,
            tags: List<String>,
            callback: (Boolean, String) -> Unit
        ) {
            // The paths are built on the caller's thread. The source is initialize's log folder,
            // and the filtered copies and the zip sit beside it.
            val sourceFolderPath = context.externalCacheDir?.absolutePath + "/log"
            val targetFolderPath = context.externalCacheDir?.absolutePath + "/log_adState"
            val zipFilePath = context.externalCacheDir?.absolutePath + "/log_adState.zip"
            // GlobalScope ties the work to no caller lifecycle, so it runs to completion even if
            // the requester goes away.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val sourceFolder = File(sourceFolderPath)
                    val targetFolder = File(targetFolderPath)
                    val zipFile = File(zipFilePath)
                    // The old zip and the old filtered folder are removed first, so the result
                    // holds only this run's output.
                    if (zipFile.exists()) {
                        zipFile.delete()
                    }
                    if (targetFolder.exists()) {
                        targetFolder.deleteRecursively()
                    }
                    targetFolder.mkdirs()
                    // This check comes after the target folder is recreated, so a failed run still
                    // leaves an empty log_adState folder behind.
                    if (!sourceFolder.exists() || !sourceFolder.isDirectory) {
                        reportFailureOnMain(callback, "log dir not exist or invalid")
                        return@launch
                    }
                    // walk also visits files in nested folders, but each copy is placed directly
                    // in targetFolder by file name alone. Same-named files from different
                    // subfolders therefore overwrite one another.
                    sourceFolder.walk().forEach { sourceFile ->
                        if (sourceFile.isFile) {
                            val targetFile = File(targetFolder, sourceFile.name)
                            // Lines are streamed, and a line is kept when it contains any tag as a
                            // substring. An empty tags list keeps nothing, so the copies are empty
                            // files, while an empty-string tag matches every line.
                            sourceFile.bufferedReader().useLines { linesList ->
                                PrintWriter(targetFile.bufferedWriter()).use { writer ->
                                    linesList.forEach { line ->
                                        if (tags.any { tag -> line.contains(tag) }) {
                                            writer.println(line)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every copied file goes into the zip, even one that matched no lines.
                    ZipOutputStream(FileOutputStream(zipFile)).use { zipOutputStream ->
                        targetFolder.walk().forEach { file ->
                            if (file != targetFolder) {
                                // Entry names are relative to the folder and use '/' as the
                                // separator, as zip entries expect. A file "a.log" becomes entry
                                // "a.log", and a folder "sub" becomes "sub/".
                                val relativePath =
                                    targetFolder.toPath().relativize(file.toPath()).toString()
                                val zipEntryName = relativePath.replace(File.separator, "/")
                                if (file.isDirectory) {
                                    zipOutputStream.putNextEntry(ZipEntry("$zipEntryName/"))
                                    zipOutputStream.closeEntry()
                                } else {
                                    val zipEntry = ZipEntry(zipEntryName)
                                    zipOutputStream.putNextEntry(zipEntry)
                                    file.inputStream().use { input -> input.copyTo(zipOutputStream) }
                                    zipOutputStream.closeEntry()
                                }
                            }
                        }
                    }
                    // Success means only that the zip file exists, so an archive of empty copies
                    // still reports true with the path.
                    withContext(Dispatchers.Main) {
                        if (File(zipFilePath).exists()) {
                            callback.invoke(
                                true,
                                zipFilePath,
                            )
                        } else {
                            callback.invoke(false, "zip failed")
                        }
                    }
                } catch (e: Exception) {
                    // This also catches failures while the zip is being written, and the message
                    // falls back to "Exception" when there is none.
                    e.printStackTrace()
                    // This path and the early return above also call the callback on the main
                    // thread.
                    reportFailureOnMain(callback, e.message?:"Exception")
                }
            }
        }

        /** Failures are reported on the main thread, as the success result is. */
        private suspend fun reportFailureOnMain(callback: (Boolean, String) -> Unit, message: String) {
            withContext(Dispatchers.Main) { callback.invoke(false, message) }
        }

        /**
         * Archives the whole log folder unchanged, with no tag filtering and no intermediate copy,
         * into log.zip beside it.
         */
        fun zipLog(
            context: Context,
            callback: (Boolean, String) -> Unit
        ) {
            val sourceFolderPath = "${context.externalCacheDir?.absolutePath}/log"
            val zipFilePath = "${context.externalCacheDir?.absolutePath}/log.zip"
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val zipFile = File(zipFilePath)
                    val sourceFolder = File(sourceFolderPath)
                    if (zipFile.exists()) {
                        zipFile.delete()
                    }
                    // The two checks are kept apart so the callback can tell a missing folder from
                    // a path that is not a folder.
                    if (!sourceFolder.exists()) {
                        reportFailureOnMain(callback, "log file not exists")
                        return@launch
                    }
                    if (!sourceFolder.isDirectory) {
                        reportFailureOnMain(callback, "log file not directory")
                        return@launch
                    }
                    // Entries are named the same way as in zipAdStateLog, so nested folders keep
                    // their structure inside the archive.
                    ZipOutputStream(FileOutputStream(zipFile)).use { zipOutputStream ->
                        sourceFolder.walk().forEach { file ->
                            if (file != sourceFolder) {
                                val relativePath =
                                    sourceFolder.toPath().relativize(file.toPath()).toString()
                                val zipEntryName = relativePath.replace(File.separator, "/")
                                if (file.isDirectory) {
                                    zipOutputStream.putNextEntry(ZipEntry("$zipEntryName/"))
                                    zipOutputStream.closeEntry()
                                } else {
                                    val zipEntry = ZipEntry(zipEntryName)
                                    zipOutputStream.putNextEntry(zipEntry)
                                    file.inputStream().use { input -> input.copyTo(zipOutputStream) }
                                    zipOutputStream.closeEntry()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The return skips the success block below, so the callback fires once per
                    // call; here the message falls back to an empty string.
                    reportFailureOnMain(callback, e.message ?: "")
                    return@launch
                }
                // The result is checked only after the stream has been closed by use, so the
                // existence test sees the finished file.
                withContext(Dispatchers.Main) {
                    if (File(zipFilePath).exists()) {
                        callback.invoke(
                            true,
                            zipFilePath,
                        )
                    } else {
                        callback.invoke(false, "create log zip failure")
                    }
                }
            }
        }
    }
}
