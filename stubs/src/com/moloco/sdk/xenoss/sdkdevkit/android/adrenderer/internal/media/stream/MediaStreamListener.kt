// Stand-in for the Moloco SDK (media streaming internals): called members only.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

/** Hears of one media download: start, progress, completion or failure; [status] is the latest. */
interface MediaStreamListener {
    val status: StreamStatus

    fun onStarted(file: File)

    fun onProgress(file: File, progress: StreamStatus.Progress)

    fun onComplete(result: StreamStatus.Complete)

    fun onFailure(error: StreamStatus.Failure)
}
