/*
 * Builds the Intent that opening a push notification launches, and logs a tracking event for it.
 * getIntent is the entry point: it first tries an explicit activity class and extra named in the
 * notification, and otherwise passes the target type to prepareIntent. prepareIntent picks a URI
 * view, the main activity, the splash activity or a store view. Activity class names come from
 * PushConfig, then from a string resource, then from the package's launch intent. A null result
 * ends in the launch intent with the ElroTix extras, and the push source is added last.
 */
package com.elrotix.app.pushmsg

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.game.paint.tracking.AnalyticsTracker
import com.google.gson.Gson
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.model.PushMsgContentElroTixList
import com.elrotix.app.model.PushMsgNotification
import push.PushConfig

object LaunchIntentManager {

    /**
     * Maps a target type to an Intent. It returns null when the notification is null, when a
     * needed string resource is missing, or when the type matches no branch. For types 6 and 7 the
     * notification must carry targetInfo, or the !! throws.
     */
    private fun prepareIntent(context: Context, targetType: Int, pushMsgNotification: PushMsgNotification?, elroTixList: List<PushMsgContentElroTixList?>?): Intent? {
        val notification = pushMsgNotification ?: return null
        val gson = Gson()
        var intent: Intent? = null

        // Type 6 opens targetValue as a URI with any browsable handler and clears the current
        // task.
        if (targetType == 6) {
            intent = Intent("android.intent.action.VIEW")
            intent!!.addCategory("android.intent.category.DEFAULT")
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse(notification.targetInfo!!.targetValue)
        } else if (targetType == 1) {
            // Lookup order is the configured class, then the resource string if no name is
            // configured, then the configured name. A name that cannot be loaded falls back to the
            // launch intent inside getActivityIntent.
            val mainClass = PushConfig.getInstance().getMainActivityClass()
            if (mainClass != null) {
                intent = getActivityIntent(context, mainClass)
            } else if (TextUtils.isEmpty(PushConfig.getInstance().getMainActivityName())) {
                try {
                    @SuppressLint("DiscouragedApi")
                    val resId = context.resources.getIdentifier("alert_activity_main_class", "string", context.packageName)
                    // No alert activity resource: leave the fallback to the caller
                    if (resId == 0) {
                        return null
                    }
                    val className = context.getString(resId)
                    intent = getActivityIntent(context, className)
                } finally {
                    if (intent == null) {
                        intent = getLaunchIntent(context)
                    }
                }
            } else {
                val className = PushConfig.getInstance().getMainActivityName()
                intent = getActivityIntent(context, className)
            }

            // This can still be null if the package has no launcher activity, and then no extras
            // are added.
            if (intent == null) {
                intent = getLaunchIntent(context)
            }

            if (intent != null) {
                addIntentExtras(intent, getData(gson, elroTixList))
            }
        } else if (listOf(25, 55, 56, 57, 58, 59, 60, 61, 70, 71, 72, 100, 101, 102, 103, 108, 116).contains(targetType)
            || PushConfig.getInstance().getSplashTargetTypes().contains(targetType)) {
            // Splash types are the fixed list above plus any type PushConfig adds. This uses the
            // same lookup order as the main path but with the splash settings.
            val splashClassStr = PushConfig.getInstance().getSplashActivityClass()
            if (splashClassStr != null) {
                intent = getActivityIntent(context, splashClassStr)
            } else if (TextUtils.isEmpty(PushConfig.getInstance().getSplashActivityName())) {
                try {
                    @SuppressLint("DiscouragedApi")
                    val resId = context.resources.getIdentifier("alert_activity_splash_class", "string", context.packageName)
                    // No splash activity resource: leave the fallback to the caller
                    if (resId == 0) {
                        return null
                    }
                    val className = context.getString(resId)
                    intent = getActivityIntent(context, className)
                } finally {
                    if (intent == null) {
                        intent = getLaunchIntent(context)
                    }
                }
            } else {
                val className = PushConfig.getInstance().getSplashActivityName()
                intent = getActivityIntent(context, className)
            }

            if (intent == null) {
                intent = getLaunchIntent(context)
            }

            if (intent != null) {
                addIntentExtras(intent, getData(gson, elroTixList))
            }

            // Only the splash path adds these target details, so the receiving activity can read
            // targetType, targetValue and targetThemeInfo.
            intent?.putExtra("targetType", targetType)
            val target = notification.targetInfo
            if (target != null) {
                intent?.putExtra("targetValue", target.targetValue)
                if (target.targetThemeInfo != null && intent != null) {
                    intent.putExtra("targetThemeInfo", target.targetThemeInfo)
                }
            }
        } else if (targetType == 7) {
            // Type 7 views targetValue in the com.android.vending package only, and unlike type 6
            // it does not clear the current task.
            intent = Intent()
            intent!!.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(notification.targetInfo!!.targetValue)
            intent.setPackage("com.android.vending")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        return intent
    }

    /**
     * Serializes only the first entry. For example, a list of two entries yields JSON for index 0
     * alone, and a null or empty list yields null, so no data extra is set.
     */
    private fun getData(gson: Gson?, elroTixList: List<PushMsgContentElroTixList?>?): String? {
        var data: String? = null
        if (gson != null && elroTixList != null && elroTixList.isNotEmpty()) {
            data = gson.toJson(elroTixList[0], PushMsgContentElroTixList::class.java)
        }
        return data
    }

    /**
     * Sets the fixed ElroTix markers and replaces all flags, so any flags already on this intent,
     * such as those of a launch intent, are dropped.
     */
    private fun addIntentExtras(intent: Intent, data: String?) {
        if (data != null) {
            intent.putExtra("data", data)
        }
        intent.putExtra("openType", "ElroTix")
        intent.putExtra("showAlert", false)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }

    /**
     * Returns null instead of throwing when the class is absent or its static initializer fails.
     * Other errors still propagate.
     */
    private fun getAlertClazz(clazz: String): Class<*>? {
        var alertClazz: Class<*>? = null
        try {
            alertClazz = Class.forName(clazz)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        }
        return alertClazz
    }

    /**
     * Null when the package declares no launcher activity.
     */
    private fun getLaunchIntent(context: Context): Intent? {
        return context.packageManager.getLaunchIntentForPackage(context.packageName)
    }

    private fun getActivityIntent(context: Context, activityClass: Class<out Activity>): Intent {
        return Intent(context, activityClass)
    }

    /**
     * An unknown class name falls back to the launch intent, so the result is null only when that
     * is null too.
     */
    private fun getActivityIntent(context: Context, clazz: String): Intent? {
        val alertClazz = getAlertClazz(clazz)
        return if (alertClazz != null) {
            Intent(context, alertClazz)
        } else {
            getLaunchIntent(context)
        }
    }

    /**
     * Requires content.pushMsgNotification to be non-null, and targetInfo as well whenever the
     * explicit path is not taken. The explicit path never calls prepareIntent, so it gets neither
     * the ElroTix extras nor the task-clearing flag. The event is logged only when pushFromType is
     * "from_server".
     */
    fun getIntent(context: Context, id: Int, content: PushMsgContent, pushFromType: String): Intent? {
        var intent: Intent? = null

        val className = content.pushMsgNotification!!.activityToLaunch
        val extraKey = content.pushMsgNotification!!.activityIntentKey
        val extraValue = content.pushMsgNotification!!.activityIntentValue

        // The explicit path needs both a class name and an extra key, while the value may be
        // empty. An unknown class here still yields the launch intent rather than null, so this
        // path is kept.
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(extraKey)) {
            try {
                intent = getActivityIntent(context, className!!)

                val bundle = Bundle()
                bundle.putString(extraKey, extraValue)
                intent!!.putExtras(bundle)

                // Sets only NEW_TASK, unlike the ElroTix paths, which also clear the task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } catch (e: Exception) {
                intent = null
            }
        }

        if (intent != null) {
            val eventValue = Bundle()
            // On the explicit path the extra value is reported as push_target_package.
            eventValue.putString("push_target_package", extraValue)
            eventValue.putString("push_id", id.toString())
            val elroTixList = content.elroTixList
            if (elroTixList != null && elroTixList.size > 0 && elroTixList[0] != null) {
                val elroTix = elroTixList[0]
                eventValue.putString("name", elroTix!!.app_name)
            }
            if (content.pushMsgNotification != null) {
                eventValue.putInt("push_style", content.pushMsgNotification!!.style)
            }
            if (content.pushMsgNotification != null && content.pushMsgNotification!!.targetInfo != null) {
                val pushMsgTargetInfo = content.pushMsgNotification!!.targetInfo!!
                eventValue.putString("push_target_type", pushMsgTargetInfo.targetType.toString())
                if (!TextUtils.isEmpty(pushMsgTargetInfo.targetValue)) {
                    eventValue.putString("push_target_value", pushMsgTargetInfo.targetValue)
                }
                // When both are present, the theme name replaces the app_name stored under "name"
                // above.
                if (pushMsgTargetInfo.targetThemeInfo != null) {
                    eventValue.putString("name", pushMsgTargetInfo.targetThemeInfo!!.themeName)
                }
            }
            if ("from_server" == pushFromType) {
                AnalyticsTracker.logEvent(context, "push", "source", "tech", eventValue)
            }
        } else {
            val notification = content.pushMsgNotification
            val elroTixList = content.elroTixList
            val targetType = notification!!.targetInfo!!.targetType

            // The event is built and logged before prepareIntent runs, so it is sent even when no
            // intent results.
            val eventValue = Bundle()
            eventValue.putString("push_id", id.toString())
            if (elroTixList != null && elroTixList.size > 0 && elroTixList[0] != null) {
                val elroTix = elroTixList[0]
                eventValue.putString("name", elroTix!!.app_name)
            }
            if (content.pushMsgNotification != null) {
                eventValue.putInt("push_style", content.pushMsgNotification!!.style)
            }
            if (content.pushMsgNotification != null && content.pushMsgNotification!!.targetInfo != null) {
                val pushMsgTargetInfo = content.pushMsgNotification!!.targetInfo!!
                eventValue.putString("push_target_type", pushMsgTargetInfo.targetType.toString())
                if (!TextUtils.isEmpty(pushMsgTargetInfo.targetValue)) {
                    eventValue.putString("push_target_value", pushMsgTargetInfo.targetValue)
                }
                if (pushMsgTargetInfo.targetThemeInfo != null) {
                    eventValue.putString("name", pushMsgTargetInfo.targetThemeInfo!!.themeName)
                }
            }

            if ("from_server" == pushFromType) {
                AnalyticsTracker.logEvent(context, "push", "source", "tech", eventValue)
            }

            intent = prepareIntent(context, targetType, notification, elroTixList)
        }

        // Catches every null result, including a missing resource or an unknown target type. The
        // launch intent then gets the ElroTix markers without data.
        if (intent == null) {
            intent = getLaunchIntent(context)
            if (intent != null) {
                // The fallback launch intent gets the ElroTix extras but no data.
                addIntentExtras(intent, null)
            }
        }

        // Runs last, so the source tag is present on the intent whichever path built it.
        if (!TextUtils.isEmpty(pushFromType)) {
            intent!!.putExtra("extra_from_where", pushFromType)
        }

        return intent
    }
}
