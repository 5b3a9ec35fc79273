/*
 * Declares how media is fetched by URL. Callers can read or observe a URL's current StreamStatus,
 * start a download tied to ad markup, or suspend until the URL resolves to a final Result.
 * StreamStatus reports a download while it runs, and Result is the single outcome: either a file
 * or a typed failure.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamStatus
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface MediaSource {

    val scope: CoroutineScope

    fun getStatus(url: String): StreamStatus?

    fun observe(url: String): Flow<StreamStatus>

    suspend fun download(url: String, adm: String): StreamStatus

    suspend fun resolve(url: String): Result

    /**
     * Failure is sealed, so a when over Result or Failure can be exhaustive, and adding a case
     * forces every such when to handle it.
     */
    sealed class Result {

        class Downloaded(val file: File) : Result()

        sealed class Failure : Result() {
            /**
             * These cases are singletons without a cause attached. toFailure produces only the
             * first eight, and the rest come from elsewhere.
             */
            object Unknown : Failure()
            object UnknownHost : Failure()
            object Socket : Failure()
            object SslHandshake : Failure()
            object Io : Failure()
            object Security : Failure()
            object Stream : Failure()
            object NumberFormat : Failure()
            object Timeout : Failure()
            object Cancelled : Failure()
            object NotFound : Failure()
            object Http : Failure()
            object Protocol : Failure()
            object Corrupt : Failure()
            object Redirect : Failure()
            object Forbidden : Failure()
            object Server : Failure()
            object Expired : Failure()
        }
    }
}
