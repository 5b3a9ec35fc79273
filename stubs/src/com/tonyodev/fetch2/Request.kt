// Stand-in for fetch2 (com.tonyodev.fetch2, not served): a download request. Its id depends only
// on url and file, so the same request made again finds its earlier record.
package com.tonyodev.fetch2

class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL

    override fun toString(): String = "Request(id=$id, url=$url, file=$file)"
}
