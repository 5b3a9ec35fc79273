/*
 * Firestore progress record; a default on every field gives the no-argument constructor that
 * object mapping needs.
 */
package com.game.paint.manager

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class TaskProgressData(
    val taskId: String = "",
    val status: String = "Processing",
    val executedRegions: String = "",
    val sectionCount: Int = 0,
    val lastModified: Long = 0L,
)
