/*
 * Runs file downloads through one shared Fetch instance and reports progress, completion and
 * failure to callers by their own string task ids. startDownload looks for a stored Fetch download
 * with the same id, url and file and then either reports it done, attaches a new listener, or
 * enqueues the request again. enqueue attaches a DownloadListener for that request and records the
 * Fetch id to taskId mapping once Fetch accepts it. Completion, error, cancel and delete each end
 * in fetch.remove, and the onRemoved event that follows clears both maps and unregisters the
 * listener.
 */
package download

import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.LogUtils
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.PrioritySort
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import java.lang.ref.WeakReference

object DownloadManager2 {
    private val TAG = DownloadManager2::class.java.simpleName


    /*
        缓存 WeakRef 的 Listener 对象
     */
    private val listeners = mutableMapOf<Int, WeakReference<FetchListener>>()


    /*
        下载消息传递回调
     */
    interface DownloadCallback {
        fun onFailed(taskId: String, error: Error, throwable: Throwable?)
        fun onProgress(taskId: String, progress: Int)
        fun onCompleted(taskId: String)
    }

    /**
     * Filled only in enqueue's success callback, so events that arrive before it are logged but
     * not passed to the caller; cleared in onRemoved.
     */
    private val taskIds = mutableMapOf<Int, String>() //持有 taskId 用于 回调时区分任务


    /*
        Fetch 下载过程的改变监听
     */
    class DownloadListener constructor(val request: Request, val callback: DownloadCallback) : FetchListener {
        // Each listener checks the download id first, so it acts only on its own request. On
        // completion it reports under the mapped taskId, then removes the download, which leads to
        // the cleanup in onRemoved.
        override fun onCompleted(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onCompleted id: ${download.id} $callback")
                taskIds[download.id]?.let {
                    callback.onCompleted(it)
                }
                fetch.remove(download.id)
            }
        }

        // Passes Fetch's download.progress value through unchanged; updates come at most every 600
        // ms, as set in fetchConfig.
        override fun onProgressUpdate(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onProgress progress: ${download.progress}, etaInMilliSeconds $etaInMilliSeconds, downloadedBytesPerSecond $downloadedBytesPerSecond $callback")
                taskIds[download.id]?.let {
                    callback.onProgress(it, download.progress)
                }
            }
        }

        override fun onAdded(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onAdded id: ${download.id}  $callback")
            }
        }

        // A cancel only removes the download. The caller gets neither onFailed nor onCompleted for
        // it.
        override fun onCancelled(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onCancelled id: ${download.id}  $callback")
                fetch.remove(download.id)
            }
        }

        // Deletion, as started by cancelDownload, takes the same remove path, so cleanup still
        // runs in onRemoved.
        override fun onDeleted(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onDeleted id: ${download.id}  $callback")
                fetch.remove(download.id)
            }
        }

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onDownloadBlockUpdated id: ${download.id}  $callback")
            }
        }


        // With retry attempts set to 0, the first error ends the task: the caller gets the error
        // with its name and value, and the download is removed.
        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            if (download.id == request.id) {
                val errStr = describeError(error)
                LogUtils.log(TAG, "onError id: ${download.id}, error $errStr  $callback")

                //正式传递错误码
                taskIds[download.id]?.let {
                    callback.onFailed(it, error, throwable)
                }
                fetch.remove(download.id)
            }
        }

        override fun onPaused(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onPaused id: ${download.id}")
            }
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onQueued id: ${download.id}  $callback")
            }
        }

        // This is the one place where per-download state is cleared. A download that is never
        // removed keeps its map entries and its registered listener.
        override fun onRemoved(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onRemoved id: ${download.id}  $callback")
                taskIds.remove(download.id)
                listeners.remove(download.id)
                fetch.removeListener(this)
            }
        }

        override fun onResumed(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onResumed id: ${download.id}")
            }
        }

        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onStarted id: ${download.id}")
            }
        }

        override fun onWaitingNetwork(download: Download) {
            if (download.id == request.id) {
                LogUtils.log(TAG, "onWaitingNetwork id: ${download.id}  $callback")
            }
        }
    }

    /**
     * At most three downloads run at once; any further requests wait in Fetch's queue.
     */
    private const val concurrentLimit = 3 //允许的最大并发下载数量

    /**
     * With auto start on, enqueued requests begin without a separate start call. Hash checking is
     * on, and logging is off.
     */
    private val fetchConfig = FetchConfiguration.Builder(AppContextHolder.context) //fetch 配置
            .setConcurrentLimit(concurrentLimit) //最大下载数量
            .setRetryAttempts(0) //下载重试次数
            .enableAutoStart(true) //自动启动下载
            .setPrioritySort(PrioritySort.DESC) //按优先级对请求进行排序
            .enableRetryOnNetworkGain(true)
            .enableHashCheck(true)
            .enableLogging(false)
            .setProgressReportingInterval(600L)
            .build()

    private val fetch: Fetch = Fetch.Impl.getInstance(fetchConfig).apply {
        prepare()
    }

    // 找到 taskId 对应的下载，取消并删除
    fun cancelDownload(taskId: String) {
        for ((downloadId, entryTaskId) in taskIds) {
            if (entryTaskId == taskId) {
                fetch.getDownloads { downloadList ->
                    for (download in downloadList) {
                        LogUtils.log(TAG, "checkDownloadStatus id: ${download.id} Status: ${download.status}")
                        if (download.id != downloadId) {
                            continue
                        }
                        LogUtils.log(TAG, "checkDownloadStatus matched id: ${download.id}, taskId $taskId Status: ${download.status}")
                        fetch.cancel(downloadId)
                        fetch.delete(downloadId)
                        break
                    }
                }
                break
            }
        }
    }

    fun startDownload(taskId: String, downloadUrl: String, saveFile: String, listener: DownloadCallback) {
        // The request id comes from its url and file, so asking again for the same pair matches
        // the stored download checked below.
        val request = Request(downloadUrl, saveFile).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
        }
        LogUtils.log(TAG, "download request.id = ${request.id}, taskId $taskId  $listener")

        fetch.getDownloads { downloadList ->
            LogUtils.log(TAG, "getDownloads downloadList ${downloadList.size} ")
            for (download in downloadList) {
                if (download.id != request.id || download.url != request.url || download.file != request.file) {
                    continue
                }
                // COMPLETED reports at once with no listener attached. DOWNLOADING only attaches
                // the new callback and does not enqueue again. FAILED keeps the old record and
                // falls through to enqueue. Any other status removes the record first and then
                // enqueues again.
                when (download.status) {
                    Status.COMPLETED -> {
                        LogUtils.log(TAG, "onCompleted id: ${download.id}, downloaded before")
                        fetch.remove(download.id)
                        listener.onCompleted(taskId)
                        return@getDownloads
                    }

                    Status.DOWNLOADING -> {
                        LogUtils.log(TAG, "Already in download queue and Status: DOWNLOADING, need to add listener")
                        attachListener(request, listener)
                        return@getDownloads
                    }
                    Status.FAILED -> {
                        LogUtils.log(TAG, "Already in download queue and Status: FAILED")
                    }
                    else -> {
                        LogUtils.log(TAG, "Already in download queue and Status: ${download.status}. remove and restart") //其他情况，重新下载
                        fetch.remove(download.id)
                    }
                }
                break
            }
            LogUtils.log(TAG, "Start downloading request.id = ${request.id}, taskId $taskId")
            // Reached when no stored download matched, or after the FAILED and other-status
            // branches.
            enqueue(taskId, request, listener)
        }
    }

    /**
     * The previous listener for the same request id is detached first, so a repeated start for one
     * download does not send its events twice.
     */
    fun attachListener(request: Request, callback: DownloadCallback) {
        val listener = DownloadListener(request, callback)
        //移除上一个弱引用监听
        listeners[request.id]?.get()?.let {
            fetch.removeListener(it)
        }
        listeners[request.id] = WeakReference(listener)
        fetch.addListener(listener)
    }

    /**
     * The listener is attached before enqueueing so that the first events, such as onAdded, reach
     * it. On an enqueue error the failure is only logged, and the callback is not called.
     */
    fun enqueue(taskId: String, request: Request, callback: DownloadCallback) {
        attachListener(request, callback)

        fetch.enqueue(request, { result ->
            taskIds[request.id] = taskId
            LogUtils.log(TAG, "enqueue id: ${result.id}")
        }, { error ->
            val throwable = error.throwable
            LogUtils.log(TAG, "enqueue error ${throwable?.message}")
        })
    }



    /**
     * Formats the error as its enum name followed by its numeric value in parentheses.
     */
    private fun describeError(error: Error): String {
        return "${error.name}(${error.value})"
    }
}
