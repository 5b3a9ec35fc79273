package cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands large objects (e.g. a PaintingTaskBrief) from one screen to the next in memory, so only a
 * key travels in the Intent extras.
 */
object LargeDataCache {
    private val map = ConcurrentHashMap<String, Any>()

    fun put(key: String, value: Any?) {
        if (value == null) map.remove(key) else map[key] = value
    }

    fun get(key: String): Any? = map[key]

    fun remove(key: String): Any? = map.remove(key)
}
