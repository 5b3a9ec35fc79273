/*
 * Firestore description of a task's resources. Unknown document fields are ignored, and every
 * field has a default, so mapping needs no constructor arguments.
 */
package com.game.paint.manager

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class TaskResourceData(
    val taskId: String = "",
    val title: String = "",
    val preview: String = "",
    val previewFinish: String = "",
    val url: String = "",
    val listKey: String = "",
    val taskType: Int = 0,
    val lastModified: Long = 0L,
)
