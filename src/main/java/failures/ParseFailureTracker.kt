package failures

import com.game.paint.utils.LogUtils

/**
 * Remembers which items (by folder name) failed to parse in this process, so they can be told
 * apart from items that merely have not loaded yet.
 */
class ParseFailureTracker private constructor() {
    private val failed = LinkedHashSet<String>()

    @Synchronized
    fun markFailed(name: String) {
        failed.add(name)
        LogUtils.w("ParseFailureTracker", "parse failed: $name")
    }

    companion object {
        private val instance = ParseFailureTracker()

        @JvmStatic
        fun getInstance(): ParseFailureTracker = instance
    }
}
