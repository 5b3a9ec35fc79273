// Stand-in for fetch2 (com.tonyodev.fetch2, not served): a file already downloaded by other means,
// as the app's download mapping code reads it.
package com.tonyodev.fetch2

class CompletedDownload(val url: String, val file: String) {
    var group: Int = 0
    var fileByteSize: Long = 0L
    var headers: Map<String, String> = emptyMap()
    var created: Long = System.currentTimeMillis()
    var tag: String? = null
    var identifier: Long = 0L
    var extras: Map<String, String> = emptyMap()
}
