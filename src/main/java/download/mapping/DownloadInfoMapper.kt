/*
 * Fills a caller-supplied DownloadInfo from a completed download, an existing download or a new
 * request, and returns that same instance. Each method overwrites fields in place, so any field a
 * method does not write keeps its previous value, and only fromDownload sets namespace. The three
 * differ in what they take from the source: a completed download is forced into a finished state,
 * a download is copied field by field, and a request gets fresh progress and error state.
 */
package download.mapping

import com.tonyodev.fetch2.CompletedDownload
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.getUniqueId

object DownloadInfoMapper {

    /**
     * Marks the record as finished, with status COMPLETED and error NONE; priority NORMAL and
     * network type ALL are fixed here rather than read from the source. For example, a 2048-byte
     * file gives downloaded = 2048 and total = 2048, which is full progress.
     */
    @JvmStatic
    fun fromCompletedDownload(
        completedDownload: CompletedDownload,
        downloadInfo: DownloadInfo
    ): DownloadInfo {
        // The id is computed from url and file through getUniqueId, not copied from a stored id.
        downloadInfo.id = getUniqueId(completedDownload.url, completedDownload.file)
        downloadInfo.url = completedDownload.url
        downloadInfo.file = completedDownload.file
        downloadInfo.group = completedDownload.group
        downloadInfo.priority = Priority.NORMAL
        downloadInfo.headers = completedDownload.headers.toMutableMap()
        // The file size is both the downloaded and the total byte count.
        downloadInfo.downloaded = completedDownload.fileByteSize
        downloadInfo.total = completedDownload.fileByteSize
        downloadInfo.status = Status.COMPLETED
        downloadInfo.networkType = NetworkType.ALL
        downloadInfo.error = com.tonyodev.fetch2.Error.NONE
        downloadInfo.created = completedDownload.created
        downloadInfo.tag = completedDownload.tag
        // REPLACE_EXISTING and downloadOnEnqueue = true are constants here and are not read from
        // completedDownload.
        downloadInfo.enqueueAction = EnqueueAction.REPLACE_EXISTING
        downloadInfo.identifier = completedDownload.identifier
        downloadInfo.downloadOnEnqueue = true
        downloadInfo.extras = completedDownload.extras
        // The retry counts are reset to 0 here, whereas fromDownload copies them from the source.
        downloadInfo.autoRetryMaxAttempts = 0
        downloadInfo.autoRetryAttempts = 0
        return downloadInfo
    }

    /**
     * Copies each field written here one-to-one, including id and namespace, so the target mirrors
     * the source; only headers go into a new map through toMutableMap.
     */
    @JvmStatic
    fun fromDownload(download: Download, downloadInfo: DownloadInfo): DownloadInfo {
        downloadInfo.id = download.id
        downloadInfo.namespace = download.namespace
        downloadInfo.url = download.url
        downloadInfo.file = download.file
        downloadInfo.group = download.group
        downloadInfo.priority = download.priority
        downloadInfo.headers = download.headers.toMutableMap()
        downloadInfo.downloaded = download.downloaded
        downloadInfo.total = download.total
        downloadInfo.status = download.status
        downloadInfo.networkType = download.networkType
        downloadInfo.error = download.error
        downloadInfo.created = download.created
        downloadInfo.tag = download.tag
        downloadInfo.enqueueAction = download.enqueueAction
        downloadInfo.identifier = download.identifier
        downloadInfo.downloadOnEnqueue = download.downloadOnEnqueue
        downloadInfo.extras = download.extras
        downloadInfo.autoRetryMaxAttempts = download.autoRetryMaxAttempts
        downloadInfo.autoRetryAttempts = download.autoRetryAttempts
        return downloadInfo
    }

    /**
     * Prepares a record for a newly enqueued request, taking identity, routing and options from
     * the request. The retry maximum is copied but the attempt counter is set to 0, so a reused
     * downloadInfo carries no earlier attempts.
     */
    @JvmStatic
    fun fromRequest(request: Request, downloadInfo: DownloadInfo): DownloadInfo {
        downloadInfo.id = request.id
        downloadInfo.url = request.url
        downloadInfo.file = request.file
        downloadInfo.priority = request.priority
        downloadInfo.headers = request.headers.toMutableMap()
        downloadInfo.group = request.groupId
        downloadInfo.networkType = request.networkType
        // A new request starts with the default status and error and with nothing downloaded.
        // created and total are not written, so they keep whatever downloadInfo already held.
        downloadInfo.status = DownloadDefaults.defaultStatus()
        downloadInfo.error = DownloadDefaults.defaultError()
        downloadInfo.downloaded = 0L
        downloadInfo.tag = request.tag
        downloadInfo.enqueueAction = request.enqueueAction
        downloadInfo.identifier = request.identifier
        downloadInfo.downloadOnEnqueue = request.downloadOnEnqueue
        downloadInfo.extras = request.extras
        downloadInfo.autoRetryMaxAttempts = request.autoRetryMaxAttempts
        downloadInfo.autoRetryAttempts = 0
        return downloadInfo
    }
}
