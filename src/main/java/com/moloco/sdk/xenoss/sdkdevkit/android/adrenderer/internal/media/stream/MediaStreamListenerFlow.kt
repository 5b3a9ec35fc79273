/*
 * Turns download listener callbacks into a Flow of StreamStatus and also keeps the latest status
 * in a property that can be read at any time. Each callback first records the new status, then
 * forwards it to a lambda that exists only while statusFlow is being collected. Events raised
 * before collection starts or after it ends update status but reach no collector.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MediaStreamListenerFlow(
    initialStatus: StreamStatus
) : MediaStreamListener {

    override var status: StreamStatus = initialStatus
        private set

    private var startListener: ((File) -> Unit)? = null
    private var progressListener: ((File, StreamStatus.Progress) -> Unit)? = null
    private var completeListener: ((StreamStatus.Complete) -> Unit)? = null
    private var errorListener: ((StreamStatus.Failure) -> Unit)? = null

    /**
     * The flow is cold. Each collection installs fresh lambdas in the shared fields, replacing any
     * left by an earlier collector, and awaitClose clears all of them when that collection ends.
     */
    val statusFlow: Flow<StreamStatus> = callbackFlow {
        startListener = { file ->
            trySend(StreamStatus.InProgress(file, StreamStatus.Progress(0L, 0L)))
        }
        progressListener = { file, progress ->
            trySend(StreamStatus.InProgress(file, progress))
        }
        completeListener = { result ->
            trySend(result)
        }
        errorListener = { error ->
            trySend(error)
        }
        awaitClose {
            startListener = null
            progressListener = null
            completeListener = null
            errorListener = null
        }
    }

    /**
     * A start is reported as 0 of 0 bytes, the same value the flow sends.
     */
    override fun onStarted(file: File) {
        status = StreamStatus.InProgress(file, StreamStatus.Progress(0L, 0L))
        startListener?.invoke(file)
    }

    override fun onProgress(file: File, progress: StreamStatus.Progress) {
        status = StreamStatus.InProgress(file, progress)
        progressListener?.invoke(file, progress)
    }

    override fun onComplete(result: StreamStatus.Complete) {
        status = result
        completeListener?.invoke(result)
    }

    override fun onFailure(error: StreamStatus.Failure) {
        status = error
        errorListener?.invoke(error)
    }
}
