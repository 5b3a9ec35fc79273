/*
 * Keeps the shape of a queue of tagged Bundles, but getBundles always returns an empty list,
 * because putBundle and clear do nothing.
 */
package com.game.paint.config

import android.os.Bundle

class PendingBundles {
    companion object {
        /**
         * The list is created lazily on first read and nothing ever adds to it.
         */
        private val pendingBundles = lazy<List<Pair<String, Bundle>>> { mutableListOf() }

        fun getBundles(): List<Pair<String, Bundle>> {
            return pendingBundles.value
        }

        fun putBundle(string: String, bundle: Bundle?) {
            // No-op.
        }

        fun clear() {
            // No-op.
        }
    }
}
