/*
 * Holds one animation layer that LoganSquare reads from JSON under one-letter keys, and turns its
 * path string into an Android Path.
 */
package com.game.paint.data

import android.graphics.Path
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.utils.PathParser

@JsonObject
data class AnimConfig(
    @JsonField(name = ["i"])
    var index: Int = -1,

    @JsonField(name = ["s"])
    var section: List<Int> = emptyList(),

    @JsonField(name = ["r"])
    var pathInfo: String? = null,

    @JsonField(name = ["n"])
    var name: String? = null
) {
    /**
     * Parses pathInfo again on every read; null when pathInfo is null.
     */
    val path: Path?
        get() = pathInfo?.let { Path(PathParser.parse(it)) }
}
