// Stand-in for fetch2core's helpers (fetch2 is not served): the id of a download, from its url and
// file, computed as com.tonyodev.fetch2.Request computes its id.
package com.tonyodev.fetch2core

fun getUniqueId(url: String, file: String): Int = url.hashCode() * 31 + file.hashCode()
