/*
 * Maps names to LifecycleListener classes and lazily creates at most one instance per name,
 * caching it so later lookups return the same object.
 */
package app.ui

import androidx.collection.ArrayMap

object ModuleRegistry {
    const val TASK_CONTAINER_MODULE = "com.game.paint.flavor.module.PaintTaskContainerModule"
    const val SPLASH_MODULE = "com.game.paint.flavor.module.SplashModule"
    const val MINE_MODULE = "com.game.paint.flavor.module.MineModule"

    private val moduleClasses = ArrayMap<String, Class<out LifecycleListener>>()
    private val moduleInstances = ArrayMap<String, LifecycleListener?>()

    /**
     * Returns null for names that were never registered; otherwise it reuses the cached instance
     * or creates one reflectively.
     */
    fun getModule(name: String): LifecycleListener? {
        if (!moduleClasses.containsKey(name)) return null

        if (moduleInstances.containsKey(name)) return moduleInstances[name]

        moduleInstances[name] = moduleClasses[name]?.newInstance()
        return moduleInstances[name]
    }

    fun registerModule(name: String, flavorModule: Class<out LifecycleListener>) {
        // The first class registered under a name wins; later registrations with the same name are
        // ignored.
        if (!moduleClasses.containsKey(name)) {
            moduleClasses[name] = flavorModule
        }
    }

    fun unregisterModule(name: String) {
        // Drops only the cached instance and keeps the class registered, so the next getModule
        // call creates a fresh instance.
        moduleInstances.remove(name)
    }
}
