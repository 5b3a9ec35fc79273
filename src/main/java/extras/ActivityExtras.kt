package extras

import android.app.Activity
import kotlin.properties.ReadOnlyProperty

/** A String extra of the activity's Intent, read when first used (null when absent). */
fun stringExtra(key: String): ReadOnlyProperty<Activity, String?> =
    ReadOnlyProperty { activity, _ -> activity.intent?.getStringExtra(key) }
