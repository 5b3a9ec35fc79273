package download.mapping

import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status

/**
 * State a download record starts in before anything happened to it.
 */
object DownloadDefaults {
    fun defaultStatus(): Status = Status.NONE

    fun defaultError(): Error = Error.NONE
}
