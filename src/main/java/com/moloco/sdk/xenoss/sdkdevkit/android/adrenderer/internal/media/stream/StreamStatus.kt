/*
 * Models one media download as in progress with byte counts, complete with a file, or failed with
 * a typed failure.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaSource
import java.io.File

sealed class StreamStatus {
    data class InProgress(val file: File, val progress: Progress) : StreamStatus()
    data class Failure(val failure: MediaSource.Result.Failure) : StreamStatus()
    data class Complete(val file: File) : StreamStatus()

    /**
     * A start event carries 0 of 0, before any size is known.
     */
    data class Progress(val bytesDownloaded: Long, val totalBytes: Long)
}
