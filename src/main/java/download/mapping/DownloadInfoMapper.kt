package download.mapping

import com.tonyodev.fetch2.CompletedDownload
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.database.DownloadInfo
import kotlin.collections.k1_2

/**
 * Each mapper writes into the given DownloadInfo and returns that same instance. Fields a mapper
 * does not set keep their previous values.
 */
object DownloadInfoMapper {

    @JvmStatic
    fun fromCompletedDownload(
        completedDownload: CompletedDownload,
        downloadInfo: DownloadInfo
    ): DownloadInfo {
        // The id is computed from url and file through b_2.B, not copied from a stored id.
        downloadInfo.r(com.tonyodev.fetch2core.b_2.B(completedDownload.url, completedDownload.file))
        downloadInfo.A(completedDownload.url)
        downloadInfo.o(completedDownload.file)
        downloadInfo.p(completedDownload.I1())
        downloadInfo.priority = Priority.NORMAL
        downloadInfo.headers = k1_2.D0(completedDownload.headers)
        // The same h() value is passed to both i and z.
        downloadInfo.i(completedDownload.h())
        downloadInfo.z(completedDownload.h())
        // These fixed values describe a finished download: COMPLETED, no error, any network,
        // REPLACE_EXISTING and downloadOnEnqueue true.
        downloadInfo.status = Status.COMPLETED
        downloadInfo.networkType = NetworkType.ALL
        downloadInfo.error = com.tonyodev.fetch2.Error.NONE
        downloadInfo.f(completedDownload.created)
        downloadInfo.y(completedDownload.tag)
        downloadInfo.enqueueAction = EnqueueAction.REPLACE_EXISTING
        downloadInfo.s(completedDownload.identifier)
        downloadInfo.downloadOnEnqueue = true
        downloadInfo.extras = completedDownload.extras
        // c and a are reset to 0 here, whereas fromDownload copies them from the source.
        downloadInfo.c(0)
        downloadInfo.a(0)
        return downloadInfo
    }

    @JvmStatic
    fun fromDownload(download: Download, downloadInfo: DownloadInfo): DownloadInfo {
        downloadInfo.r(download.id)
        // Of the three mappers, only this one sets namespace.
        downloadInfo.u(download.namespace)
        downloadInfo.A(download.url)
        downloadInfo.o(download.file)
        downloadInfo.p(download.I1())
        downloadInfo.priority = download.priority
        downloadInfo.headers = k1_2.D0(download.headers)
        downloadInfo.i(download.r1())
        downloadInfo.z(download.total)
        downloadInfo.status = download.status
        downloadInfo.networkType = download.networkType
        downloadInfo.error = download.error
        downloadInfo.f(download.created)
        downloadInfo.y(download.tag)
        downloadInfo.enqueueAction = download.S3()
        downloadInfo.s(download.identifier)
        downloadInfo.downloadOnEnqueue = download.F1()
        downloadInfo.extras = download.extras
        downloadInfo.c(download.M3())
        downloadInfo.a(download.F3())
        return downloadInfo
    }

    @JvmStatic
    fun fromRequest(request: Request, downloadInfo: DownloadInfo): DownloadInfo {
        downloadInfo.r(request.id)
        downloadInfo.A(request.url)
        downloadInfo.o(request.file)
        downloadInfo.priority = request.priority
        downloadInfo.headers = k1_2.D0(request.headers)
        downloadInfo.p(request.h())
        downloadInfo.networkType = request.networkType
        // A new request starts with the default status and error and with i at 0. created and z
        // are not written, so they keep whatever downloadInfo already held.
        downloadInfo.status = DownloadDefaults.defaultStatus()
        downloadInfo.error = DownloadDefaults.defaultError()
        downloadInfo.i(0L)
        downloadInfo.y(request.tag)
        downloadInfo.enqueueAction = request.S3()
        downloadInfo.s(request.identifier)
        downloadInfo.downloadOnEnqueue = request.F1()
        downloadInfo.extras = request.extras
        downloadInfo.c(request.M3())
        downloadInfo.a(0)
        return downloadInfo
    }
}
