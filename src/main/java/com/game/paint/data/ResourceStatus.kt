package com.game.paint.data

/**
 * Status of a picture's downloaded resource, stored by name in resource_status.task_status
 * ("None" is what ResourceState.resetStatus writes).
 */
enum class ResourceStatus {
    None,
    Downloading,
    Done
}
