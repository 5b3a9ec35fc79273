package com.game.paint.data

/**
 * Filled from the "module_list" JSON key, not "modulesList"; defaults to empty.
 */
data class ModuleList(
    var modulesList: List<Module> = emptyList()
)
