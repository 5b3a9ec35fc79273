/*
 * Maps a caught exception to one of the data-free failure objects that MediaSource.Result uses.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

internal fun toFailure(e: Exception): MediaSource.Result.Failure {
    // Branches are tested top to bottom. UnknownHost, Socket and SSL handshake exceptions are all
    // IOExceptions, so they must stay above the IOException branch or they would become Io.
    // Anything unmatched becomes Unknown.
    return when (e) {
        is UnknownHostException -> MediaSource.Result.Failure.UnknownHost
        is SocketException -> MediaSource.Result.Failure.Socket
        is SSLHandshakeException -> MediaSource.Result.Failure.SslHandshake
        is IOException -> MediaSource.Result.Failure.Io
        is SecurityException -> MediaSource.Result.Failure.Security
        is StreamException -> MediaSource.Result.Failure.Stream
        is NumberFormatException -> MediaSource.Result.Failure.NumberFormat
        else -> MediaSource.Result.Failure.Unknown
    }
}
