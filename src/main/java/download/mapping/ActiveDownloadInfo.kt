/*
 * Pairs a Fetch observer with a flag for including added downloads; two instances holding the same
 * observer count as one in sets and map keys, whatever their flags.
 */
package download.mapping

import com.tonyodev.fetch2core.FetchObserver

data class ActiveDownloadInfo(val fetchObserver: FetchObserver<Boolean>, val includeAddedDownloads: Boolean) {

    // Equality and hash depend on the observer only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ActiveDownloadInfo
        if (fetchObserver != other.fetchObserver) return false
        return true
    }

    override fun hashCode(): Int {
        return fetchObserver.hashCode()
    }
}
