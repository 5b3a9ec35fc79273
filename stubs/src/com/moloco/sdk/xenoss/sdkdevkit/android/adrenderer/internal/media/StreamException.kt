// Stand-in for the Moloco SDK (media streaming internals): called members only.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

/** A media stream broke off or returned bad data. */
class StreamException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
