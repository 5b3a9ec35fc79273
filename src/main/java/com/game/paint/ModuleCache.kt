/*
 * Holds daily module items that PreviewLoader fetches in advance, plus flags for their loading
 * state.
 */
package com.game.paint

import com.game.paint.data.ModuleContentItems
import java.util.concurrent.atomic.AtomicBoolean

class ModuleCache {

    var dailyItems: ModuleContentItems? = null

    var dailyLoading = AtomicBoolean(false)
    var dailyLoaded = AtomicBoolean(false)
}
