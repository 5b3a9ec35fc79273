/*
 * Registers SkinEntryFragment in ModuleRegistry under a key spelled as a fully qualified class
 * name.
 */
package com.game.paint

import android.app.Application
import app.ui.ModuleRegistry

class PaintModuleLoader {
    fun registerModules(application: Application) {
        ModuleRegistry.registerModule(
            "com.game.paint.flavor.module.PaintTaskContainerModule",
            SkinEntryFragment::class.java,
        )
    }
}
