// Stand-in for fetch2core's Downloader (fetch2 is not served): only its server request type, as the
// app's copy of the default storage resolver names it (b_2 = ServerRequest, b() = the file the
// download is written to).
package com.tonyodev.fetch2core

interface Downloader {
    class b_2(private val file: String) {
        fun b(): String = file
    }
}
