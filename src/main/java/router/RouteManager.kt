package router

import android.app.Activity
import androidx.fragment.app.Fragment
import com.game.paint.tab.ROUTE_DAILY
import com.game.paint.tab.ROUTE_LIBRARY
import com.game.paint.tab.ROUTE_MY_WORKS

/**
 * Route paths to screens: fragments (the home tabs) and activities, registered by class name so
 * that a route's screen is looked up only when it is opened. A fragment route gives a new instance
 * on each getFragment call.
 */
object RouteManager {
    private val fragmentRoutes = HashMap<String, String>()
    private val activityRoutes = HashMap<String, String>()

    init {
        registerFragment(ROUTE_LIBRARY, "com.game.paint.activity.fragment.PaintingTaskListContainerFragment")
        registerFragment(ROUTE_DAILY, "com.game.paint.activity.fragment.DailyFragment")
        registerFragment(ROUTE_MY_WORKS, "com.game.paint.activity.fragment.LocalTaskListContainerFragment")
        registerActivity("/game/daily_share_activity", "com.game.paint.activity.DailyShareActivity")
    }

    fun registerFragment(path: String, className: String) {
        fragmentRoutes[path] = className
    }

    fun registerActivity(path: String, className: String) {
        activityRoutes[path] = className
    }

    /** The activity of a route, or null when none is registered (or built) under the path. */
    fun getRoute(path: String): Class<out Activity>? {
        val name = activityRoutes[path] ?: return null
        return try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    /**
     * A new fragment of the route; throws IllegalArgumentException for an unknown path and
     * ClassNotFoundException when the route's fragment is not in the build.
     */
    fun getFragment(path: String): Fragment {
        val name = fragmentRoutes[path] ?: throw IllegalArgumentException("no fragment route $path")
        return Class.forName(name).asSubclass(Fragment::class.java).getDeclaredConstructor().newInstance()
    }
}
