/*
 * Drops deprecated app events and deprecated event parameters, using rules parsed from the
 * restrictive data setting in fetched app settings. enable sets the enabled flag and loads the
 * rules; until then both removal functions return without changing their input. The rules live in
 * shared state written only by the synchronized loadRules, and removeDeprecatedParams reads a copy
 * taken under the same lock. Each entry point returns early when CrashShieldHandler marks the
 * object as crashing, and hands any Throwable to CrashShieldHandler.
 */
package app.analytics

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject

object DeprecatedEventFilter {
    private var enabled = false
    /**
     * Per-event parameter rules for events that are kept but lose the listed parameters.
     */
    private val deprecatedRules: MutableList<EventParamRule> = ArrayList<EventParamRule>()
    /**
     * Event names whose events are removed whole by removeDeprecatedEvents.
     */
    private val deprecatedEvents: MutableSet<String> = HashSet()

    @JvmStatic
    fun enable() {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            enabled = true
            loadRules()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedParams(parameters: MutableMap<String, String>, eventName: String) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Keys are copied first so parameters can be changed inside the loop without breaking
            // iteration over its own key set.
            val keys = ArrayList<String>(parameters.keys)
            // The snapshot is taken under the lock that loadRules holds, so a reload cannot clear
            // the list mid-loop. Example: a rule for purchase listing [a] turns {a, b} into {b}
            // for a purchase event.
            for (rule in synchronized(this) { ArrayList<EventParamRule>(deprecatedRules) }) {
                if (rule.eventName == eventName) {
                    for (k in keys) {
                        if (rule.deprecatedParams.contains(k)) {
                            parameters.remove(k)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // The iterator's remove deletes matches in place while the loop runs.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                if (deprecatedEvents.contains(iterator.next().name)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    private fun loadRules() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val appSettings = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
            if (appSettings != null) {
                val eventJson = appSettings.restrictiveDataSetting
                // A null or empty setting leaves the earlier rules in place.
                if (eventJson != null && eventJson.length > 0) {
                    val eventObject = JSONObject(eventJson)
                    // Clearing happens only after the JSON has parsed, so malformed input keeps
                    // the previous rules.
                    deprecatedRules.clear()
                    deprecatedEvents.clear()
                    val keys = eventObject.keys()
                    while (keys.hasNext()) {
                        val eventName = keys.next()
                        val descObject = eventObject.getJSONObject(eventName)
                        if (descObject != null) {
                            // A missing flag reads as false, so the event gets a parameter rule
                            // instead.
                            val isDeprecated = descObject.optBoolean("is_deprecated_event")
                            if (isDeprecated) {
                                deprecatedEvents.add(eventName)
                            } else {
                                val deprecatedParam = descObject.optJSONArray("deprecated_param")
                                // The rule starts with an empty list, so an event with no
                                // deprecated_param array gets a rule that removes nothing.
                                val rule = EventParamRule(eventName, ArrayList<String>())
                                if (deprecatedParam != null) {
                                    rule.deprecatedParams = Utility.convertJSONArrayToList(deprecatedParam)
                                }
                                deprecatedRules.add(rule)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
    }

    class EventParamRule(var eventName: String, var deprecatedParams: List<String>)
}
