package com.game.paint.manager.resource

/**
 * Not synchronized. add ignores duplicates and remove ignores absent ids.
 */
class TaskIdSet {
    private val ids = mutableSetOf<String>()

    // Add an task ID to the set
    fun add(id: String) {
        ids.add(id)
    }

    // Check if an task ID is present in the set
    fun contains(id: String): Boolean {
        return ids.contains(id)
    }

    // Remove an task ID from the set
    fun remove(id: String) {
        ids.remove(id)
    }
}
