// Stand-in for fetch2 (com.tonyodev.fetch2, not served): a download request. Its id depends only
// on url and file, so the same request made again finds its earlier record.
package com.tonyodev.fetch2

class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
    // Request details the app's download mapping code copies (download/mapping).
    var headers: Map<String, String> = emptyMap()
    var groupId: Int = 0
    var tag: String? = null
    var enqueueAction: EnqueueAction = EnqueueAction.REPLACE_EXISTING
    var identifier: Long = 0L
    var downloadOnEnqueue: Boolean = true
    var extras: Map<String, String> = emptyMap()
    var autoRetryMaxAttempts: Int = 0

    override fun toString(): String = "Request(id=$id, url=$url, file=$file)"
}
