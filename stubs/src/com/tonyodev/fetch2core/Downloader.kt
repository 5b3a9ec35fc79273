// Stand-in for fetch2core's Downloader (fetch2 is not served): only its server request type, with
// the file the download is written to, as the app's copy of the default storage resolver uses it.
package com.tonyodev.fetch2core

interface Downloader {
    class ServerRequest(val file: String)
}
