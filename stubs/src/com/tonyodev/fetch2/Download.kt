// Stand-in for fetch2 (com.tonyodev.fetch2, not served): the state of one download record as the
// listeners and getDownloads see it (a snapshot taken when the event is sent).
package com.tonyodev.fetch2

class Download(
    val id: Int,
    val url: String,
    val file: String,
    val status: Status,
    /** Percent done, or -1 while the total size is unknown. */
    val progress: Int,
    val downloaded: Long,
    val total: Long,
    val error: Error,
    val priority: Priority,
    val networkType: NetworkType,
) {
    // Record details the app's download mapping code copies (download/mapping).
    var namespace: String = ""
    var group: Int = 0
    var headers: Map<String, String> = emptyMap()
    var created: Long = System.currentTimeMillis()
    var tag: String? = null
    var enqueueAction: EnqueueAction = EnqueueAction.REPLACE_EXISTING
    var identifier: Long = 0L
    var downloadOnEnqueue: Boolean = true
    var extras: Map<String, String> = emptyMap()
    var autoRetryMaxAttempts: Int = 0
    var autoRetryAttempts: Int = 0

    override fun toString(): String = "Download(id=$id, status=$status, progress=$progress, file=$file)"
}
