/*
 * Records, for each source key, which category strings have been visited, in one process-wide map;
 * clear empties it for every source.
 */
package com.game.paint.manager

object CategoryTracker {
    val visitedCategories = hashMapOf<String, HashSet<String>>()

    fun clear() {
        visitedCategories.clear()
    }

    fun hasCategory(from: String, category: String): Boolean {
        // Returns false when the source has no set yet, so a lookup never creates an entry.
        if (!visitedCategories.containsKey(from)) {
            return false
        }
        return visitedCategories[from]?.contains(category) ?: false
    }

    fun addCategory(from: String, category: String) {
        // The first category for a source creates its set, and a repeated category changes
        // nothing.
        val set = visitedCategories[from]
        if (set == null) {
            val newSet = hashSetOf<String>()
            newSet.add(category)
            visitedCategories[from] = newSet
        } else if (!set.contains(category)) {
            set.add(category)
        }
    }
}
