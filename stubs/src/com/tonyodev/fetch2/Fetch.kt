// Stand-in for fetch2's Fetch (com.tonyodev.fetch2, not served):
// a small working download manager handing on to OkHttp. Requests are kept as records by id, run on
// up to concurrentLimit worker threads (queued ones start by priority), written to their file with
// progress reports every progressReportingInterval ms, and retried retryAttempts times. Every
// listener event and callback is delivered on the main thread.
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Fetch private constructor(private val config: FetchConfiguration) {

    object Impl {
        private var instance: Fetch? = null

        /** One download manager per process; the first configuration wins. */
        @JvmStatic
        @Synchronized
        fun getInstance(config: FetchConfiguration): Fetch =
            instance ?: Fetch(config).also { instance = it }
    }

    private class Record(val request: Request) {
        var status = Status.QUEUED
        var downloaded = 0L
        var total = -1L
        var error = Error.NONE
        var call: Call? = null
        var attempts = 0

        fun snapshot() = Download(
            request.id, request.url, request.file, status,
            if (status == Status.COMPLETED) 100 else if (total > 0) (downloaded * 100 / total).toInt() else -1,
            downloaded, total, error, request.priority, request.networkType
        )
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<FetchListener>()
    private val records = LinkedHashMap<Int, Record>()
    private val client = OkHttpClient()
    private var executor: ExecutorService? = null
    private var running = 0

    /** Starts the worker threads; called once before use (enqueue also starts them if needed). */
    @Synchronized
    fun prepare() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(config.concurrentLimit)
        }
    }

    fun addListener(listener: FetchListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: FetchListener) {
        listeners.remove(listener)
    }

    fun getDownloads(callback: (List<Download>) -> Unit) {
        val list = synchronized(this) { records.values.map { it.snapshot() } }
        mainHandler.post { callback(list) }
    }

    /**
     * Unlike fetch2, which applies the request's enqueueAction and leaves a request with
     * downloadOnEnqueue false added but not queued, this stub reads neither. It refuses a request
     * whose record is still queued or downloading with REQUEST_ALREADY_EXIST, and replaces any
     * other record with the same id.
     */
    fun enqueue(request: Request, onSuccess: ((Request) -> Unit)?, onError: ((Error) -> Unit)?) {
        val record: Record
        synchronized(this) {
            val old = records[request.id]
            if (old != null && (old.status == Status.QUEUED || old.status == Status.DOWNLOADING)) {
                val error = Error.REQUEST_ALREADY_EXIST
                error.throwable = IllegalStateException("request ${request.id} is already queued")
                mainHandler.post { onError?.invoke(error) }
                return
            }
            record = Record(request)
            records[request.id] = record
        }
        log("enqueue $request")
        notify(record) { l, d -> l.onAdded(d) }
        notify(record) { l, d -> l.onQueued(d, false) }
        mainHandler.post { onSuccess?.invoke(request) }
        if (config.autoStart) startNext()
    }

    /** Stops a queued or running download; its record stays with status CANCELLED. */
    fun cancel(id: Int) {
        val record = synchronized(this) {
            records[id]?.takeIf { it.status == Status.QUEUED || it.status == Status.DOWNLOADING }
                ?.also { it.status = Status.CANCELLED }
        } ?: return
        record.call?.cancel()
        notify(record) { l, d -> l.onCancelled(d) }
    }

    /** Drops the record (and stops it), keeping the file. */
    fun remove(id: Int) {
        val record = takeRecord(id, Status.REMOVED) ?: return
        notify(record) { l, d -> l.onRemoved(d) }
    }

    /** Drops the record (and stops it) and deletes its file. */
    fun delete(id: Int) {
        val record = takeRecord(id, Status.DELETED) ?: return
        File(record.request.file).delete()
        notify(record) { l, d -> l.onDeleted(d) }
    }

    private fun takeRecord(id: Int, status: Status): Record? {
        val record = synchronized(this) { records.remove(id)?.also { it.status = status } } ?: return null
        record.call?.cancel()
        return record
    }

    private fun startNext() {
        prepare()
        while (true) {
            val record = synchronized(this) {
                if (running >= config.concurrentLimit) return
                val queued = records.values.filter { it.status == Status.QUEUED }
                val next = if (config.prioritySort == PrioritySort.DESC) {
                    queued.maxByOrNull { it.request.priority.value }
                } else {
                    queued.minByOrNull { it.request.priority.value }
                } ?: return
                next.status = Status.DOWNLOADING
                running++
                next
            }
            executor?.execute { run(record) }
        }
    }

    private fun run(record: Record) {
        notify(record) { l, d -> l.onStarted(d, emptyList(), 1) }
        try {
            while (true) {
                try {
                    download(record)
                    val done = synchronized(this) {
                        (record.status == Status.DOWNLOADING).also { if (it) record.status = Status.COMPLETED }
                    }
                    if (done) {
                        log("completed ${record.request}")
                        notify(record) { l, d -> l.onProgressUpdate(d, 0L, 0L) }
                        notify(record) { l, d -> l.onCompleted(d) }
                    }
                    return
                } catch (e: Exception) {
                    if (synchronized(this) { record.status != Status.DOWNLOADING }) return
                    if (record.attempts < config.retryAttempts) {
                        record.attempts++
                        log("retry ${record.attempts} ${record.request}: ${e.message}")
                        continue
                    }
                    val error = when (e) {
                        is UnknownHostException -> Error.UNKNOWN_HOST
                        is SocketTimeoutException -> Error.CONNECTION_TIMED_OUT
                        is HttpException -> if (e.code == 404) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL
                        is FileException -> Error.FILE_NOT_CREATED
                        else -> Error.UNKNOWN
                    }
                    error.throwable = e
                    val failed = synchronized(this) {
                        (record.status == Status.DOWNLOADING).also {
                            if (it) {
                                record.status = Status.FAILED
                                record.error = error
                            }
                        }
                    }
                    if (failed) {
                        log("failed ${record.request}: $e")
                        notify(record) { l, d -> l.onError(d, error, e) }
                    }
                    return
                }
            }
        } finally {
            synchronized(this) { running-- }
            startNext()
        }
    }

    private class HttpException(val code: Int) : IOException("HTTP $code")
    private class FileException(message: String) : IOException(message)

    private fun download(record: Record) {
        /**
         * Only the url goes into the HTTP request. The request's headers are not sent, and no
         * Range header is added, so a retry starts the file over from byte zero instead of
         * resuming a partial file as fetch2 does.
         */
        val httpRequest = okhttp3.Request.Builder().url(record.request.url).build()
        val call = client.newCall(httpRequest)
        record.call = call
        if (synchronized(this) { record.status != Status.DOWNLOADING }) return
        call.execute().use { response ->
            if (!response.isSuccessful) throw HttpException(response.code())
            val body = response.body() ?: throw HttpException(response.code())
            val file = File(record.request.file)
            file.parentFile?.let { if (!it.exists() && !it.mkdirs()) throw FileException("cannot create ${it.path}") }
            record.total = body.contentLength()
            record.downloaded = 0L
            val start = System.currentTimeMillis()
            var lastReport = start
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        record.downloaded += n
                        val now = System.currentTimeMillis()
                        if (now - lastReport >= config.progressReportingInterval) {
                            lastReport = now
                            val elapsed = (now - start).coerceAtLeast(1L)
                            val bytesPerSecond = record.downloaded * 1000 / elapsed
                            val eta = if (record.total > 0 && bytesPerSecond > 0) {
                                (record.total - record.downloaded) * 1000 / bytesPerSecond
                            } else -1L
                            notify(record) { l, d -> l.onProgressUpdate(d, eta, bytesPerSecond) }
                        }
                    }
                }
            }
            if (record.total < 0) record.total = record.downloaded
        }
    }

    private fun notify(record: Record, event: (FetchListener, Download) -> Unit) {
        val download = synchronized(this) { record.snapshot() }
        mainHandler.post {
            for (listener in listeners) event(listener, download)
        }
    }

    private fun log(message: String) {
        if (config.logging) Log.d("Fetch", message)
    }
}
