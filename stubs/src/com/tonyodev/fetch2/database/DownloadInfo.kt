// Stand-in for fetch2's stored download record (com.tonyodev.fetch2.database.DownloadInfo; fetch2
// is not served): the fields the app's download mapping code writes.
package com.tonyodev.fetch2.database

import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Status

/**
 * Unlike fetch2's DownloadInfo, which implements Download, this stub only holds fields and is not
 * a Download.
 */
class DownloadInfo {
    var id: Int = 0
    var namespace: String = ""
    var url: String = ""
    var file: String = ""
    var group: Int = 0
    var priority: Priority = Priority.NORMAL
    var headers: Map<String, String> = emptyMap()
    var downloaded: Long = 0L
    var total: Long = -1L
    var status: Status = Status.NONE
    var error: Error = Error.NONE
    var networkType: NetworkType = NetworkType.ALL
    var created: Long = System.currentTimeMillis()
    var tag: String? = null
    var enqueueAction: EnqueueAction = EnqueueAction.REPLACE_EXISTING
    var identifier: Long = 0L
    var downloadOnEnqueue: Boolean = true
    var extras: Map<String, String> = emptyMap()
    var autoRetryMaxAttempts: Int = 0
    var autoRetryAttempts: Int = 0
}
