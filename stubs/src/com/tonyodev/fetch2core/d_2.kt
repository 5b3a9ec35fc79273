// Stand-in for fetch2core's StorageResolver (fetch2 is not served), under the member names the
// app's copy of its default resolver (com.tonyodev.fetch2core.a_2) overrides:
// a = rename, b = delete, c = create, d = open the output of a request, e = exists,
// f = pre-allocate, g = folder for parallel downloads.
package com.tonyodev.fetch2core

import storage.ContentStream

interface d_2 {
    fun a(oldFile: String, newFile: String): Boolean
    fun b(file: String): Boolean
    fun c(file: String, z: Boolean): String
    fun d(request: Downloader.b_2): ContentStream
    fun e(file: String): Boolean
    fun f(file: String, l: Long): Boolean
    fun g(request: Downloader.b_2): String
}
