package com.game.paint.model

/**
 * One kind of saved game data as it goes to and comes from the cloud save: the app type it
 * belongs to ("app_type_shared_preference", ...), its content as JSON, when it was saved and on
 * which device.
 */
data class SaveGameBaseData(
    val type: String = "",
    val data: String = "",
    val updatedTime: Long = 0L,
    val deviceId: String = ""
)
