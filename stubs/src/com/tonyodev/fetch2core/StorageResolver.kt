// Stand-in for fetch2core's StorageResolver (fetch2 is not served), with the members the app's copy
// of its default resolver (com.tonyodev.fetch2core.DefaultStorageResolver) overrides.
package com.tonyodev.fetch2core

import storage.ContentStream

interface StorageResolver {
    fun renameFile(oldFile: String, newFile: String): Boolean
    fun deleteFile(file: String): Boolean
    fun createFile(file: String, increment: Boolean): String
    fun getRequestOutputResourceWrapper(request: Downloader.ServerRequest): ContentStream
    fun fileExists(file: String): Boolean
    fun preAllocateFile(file: String, contentLength: Long): Boolean
    fun getDirectoryForFileDownloaderTypeParallel(request: Downloader.ServerRequest): String
}
