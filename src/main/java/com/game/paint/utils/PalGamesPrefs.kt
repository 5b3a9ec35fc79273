/*
 * Wraps one private SharedPreferences file so the rest of the app can read and write typed values
 * by key, and holds the key names stored in that file. Each accessor finds the file either from a
 * passed Context or from AppContextHolder.context. Writes below Android O are handed to
 * LegacyPrefsWriter with only the file name; from O onward they go through edit().apply(). Reads
 * go straight to SharedPreferences, except getBoolean(key), which first checks a small in-memory
 * cache for the keys in memoryCachedKeys; putBoolean keeps that cache in step. Every key constant
 * below lives in this same file, whatever prefix its string carries.
 */
package com.game.paint.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import prefs.LegacyPrefsWriter

/**
 * As a Kotlin object, boolValueCache and the key fields are single instances shared by every
 * caller in the process.
 */
object PalGamesPrefs {
    /**
     * Both write paths use this name, so legacy writes and apply() writes target the same file
     * that getPrefs opens.
     */
    const val prefsFileName = "PalGames_misc_prefs"

    // 布尔值内存缓存，仅对memoryCachedKeys中的键生效
    @JvmField
    val boolValueCache = HashMap<String, Boolean>()
    /**
     * Only these two keys are cached; `key in memoryCachedKeys` scans this list on every
     * putBoolean and on every uncached getBoolean.
     */
    @JvmField
    val memoryCachedKeys = arrayListOf(finishedVibrationKey, autoChangeColorKey)

    /**
     * Going through applicationContext gives the same result from any Activity or Service context,
     * and the platform hands back one shared instance per file name within a process.
     */
    fun getPrefs(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
    }

    /**
     * All overloads without a Context route through here, so AppContextHolder.context must be
     * usable whenever they are called.
     */
    fun getDefaultPrefs(): SharedPreferences {
        return getPrefs(AppContextHolder.context)
    }

    /**
     * A missing key reads as 0.
     */
    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    fun getInt(key: String, defValue: Int): Int {
        return getDefaultPrefs().getInt(key, defValue)
    }

    fun getInt(context: Context, key: String): Int {
        return getInt(context, key, 0)
    }

    fun getInt(context: Context, key: String, defValue: Int): Int {
        return getPrefs(context).getInt(key, defValue)
    }

    /**
     * From O onward, apply() updates the in-memory map at once and writes to disk in the
     * background, so a getInt right after sees the new value.
     */
    fun putInt(key: String, value: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putInt(prefsFileName, key, value)
        } else {
            getDefaultPrefs().edit().putInt(key, value).apply()
        }
    }

    /**
     * The context is used only on the O-and-later path; below O this behaves exactly like
     * putInt(key, value).
     */
    fun putInt(context: Context, key: String, value: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putInt(prefsFileName, key, value)
        } else {
            getPrefs(context).edit().putInt(key, value).apply()
        }
    }

    /**
     * Same API split as putInt; a missing key later reads as 0L through getLong(key).
     */
    fun putLong(key: String, value: Long) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putLong(prefsFileName, key, value)
        } else {
            getDefaultPrefs().edit().putLong(key, value).apply()
        }
    }

    /**
     * Below O the context is ignored, as in the other Context overloads.
     */
    fun putLong(context: Context, key: String, value: Long) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putLong(prefsFileName, key, value)
        } else {
            getPrefs(context).edit().putLong(key, value).apply()
        }
    }

    /**
     * A missing key reads as 0L.
     */
    fun getLong(key: String): Long {
        return getDefaultPrefs().getLong(key, 0L)
    }

    fun getLong(key: String, defValue: Long): Long {
        return getDefaultPrefs().getLong(key, defValue)
    }

    /**
     * The Int literal 0 is widened to 0L as the default.
     */
    fun getLong(context: Context, key: String): Long {
        return getPrefs(context).getLong(key, 0)
    }

    /**
     * There is no overload without a default, so callers always state what a missing float reads
     * as.
     */
    fun getFloat(key: String, defValue: Float): Float {
        return getDefaultPrefs().getFloat(key, defValue)
    }

    fun getFloat(context: Context, key: String, defValue: Float): Float {
        return getPrefs(context).getFloat(key, defValue)
    }

    /**
     * Mirrors putInt: LegacyPrefsWriter below O, apply() from O.
     */
    fun putFloat(key: String, value: Float) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putFloat(prefsFileName, key, value)
        } else {
            getDefaultPrefs().edit().putFloat(key, value).apply()
        }
    }

    fun putFloat(context: Context, key: String, value: Float) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putFloat(prefsFileName, key, value)
        } else {
            getPrefs(context).edit().putFloat(key, value).apply()
        }
    }

    /**
     * The cache is updated before the write is handed off, so getBoolean(key) returns the new
     * value even before the stored value changes. Keys outside memoryCachedKeys never enter the
     * cache.
     */
    fun putBoolean(key: String, value: Boolean) {
        if (key in memoryCachedKeys) {
            boolValueCache[key] = value
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putBoolean(prefsFileName, key, value)
        } else {
            getDefaultPrefs().edit().putBoolean(key, value).apply()
        }
    }

    /**
     * Updates the same cache as the overload without a Context, so getBoolean(key) sees writes
     * made through either one.
     */
    fun putBoolean(context: Context, key: String, value: Boolean) {
        if (key in memoryCachedKeys) {
            boolValueCache[key] = value
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putBoolean(prefsFileName, key, value)
        } else {
            getPrefs(context).edit().putBoolean(key, value).apply()
        }
    }

    /**
     * For a cached key, defValue is ignored once a value is in the map. Example: with nothing
     * stored, getBoolean(autoChangeColorKey) reads false and caches it; a later
     * getBoolean(autoChangeColorKey, true) still returns false until putBoolean changes it.
     */
    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        if (boolValueCache.containsKey(key)) {
            return boolValueCache[key] ?: true
        }

        // On a miss the result, even if it is only defValue, is cached for memoryCachedKeys, which
        // is what fixes the first default in place.
        val value = getDefaultPrefs().getBoolean(key, defValue)
        if (key in memoryCachedKeys) {
            boolValueCache[key] = value
        }

        return value
    }

    /**
     * Reads storage directly and never reads or fills boolValueCache, so for cached keys it can
     * differ from getBoolean(key) after a removeKey.
     */
    fun getBoolean(context: Context, key: String, defValue: Boolean = false): Boolean {
        return getPrefs(context).getBoolean(key, defValue)
    }

    /**
     * Reports whether the key is stored in the file; an entry in boolValueCache does not count.
     */
    fun containsKey(key: String): Boolean {
        return getDefaultPrefs().contains(key)
    }

    fun containsKey(context: Context, key: String): Boolean {
        return getPrefs(context).contains(key)
    }

    /**
     * Same lookup as containsKey(key).
     */
    fun hasKey(key: String): Boolean {
        return getDefaultPrefs().contains(key)
    }

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference or the
     * listener can be collected and stop firing.
     */
    fun registerListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        getPrefs(context).registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Must be given the same listener instance that was registered.
     */
    fun unregisterListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Same API split as the other put methods.
     */
    fun putString(key: String, value: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putString(prefsFileName, key, value)
        } else {
            getDefaultPrefs().edit().putString(key, value).apply()
        }
    }

    fun putString(context: Context, key: String, value: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putString(prefsFileName, key, value)
        } else {
            getPrefs(context).edit().putString(key, value).apply()
        }
    }

    /**
     * A missing key yields an empty string. The return type stays nullable because the platform
     * getter is nullable.
     */
    fun getString(key: String): String? {
        return getDefaultPrefs().getString(key, "")
    }

    fun getString(context: Context, key: String): String? {
        return getPrefs(context).getString(key, "")
    }

    /**
     * The elvis guarantees a non-null result even if the platform call returns null.
     */
    fun getString(key: String, defValue: String): String {
        return getDefaultPrefs().getString(key, defValue) ?: defValue
    }

    /**
     * Copying into a new HashSet gives the caller a set it may change freely, since the set
     * SharedPreferences returns must not be modified. The LinkedHashSet default makes a missing
     * key produce an empty set, and the copy does not keep any iteration order.
     */
    fun getStringSet(context: Context, key: String): Set<String> {
        val stringSet = getPrefs(context).getStringSet(key, LinkedHashSet())
        return HashSet(stringSet)
    }

    /**
     * Same copy as the Context overload, read from the default file.
     */
    fun getStringSet(key: String): Set<String> {
        val stringSet = getDefaultPrefs().getStringSet(key, LinkedHashSet())
        return HashSet(stringSet)
    }

    /**
     * Below O the set goes to LegacyPrefsWriter; from O it is stored with putStringSet and
     * apply().
     */
    fun putStringSet(key: String, set: Set<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putStringSet(prefsFileName, key, set)
        } else {
            getDefaultPrefs().edit().putStringSet(key, set).apply()
        }
    }

    /**
     * The context is used only on the O-and-later path.
     */
    fun putStringSet(context: Context, key: String, set: Set<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefsWriter.putStringSet(prefsFileName, key, set)
        } else {
            getPrefs(context).edit().putStringSet(key, set).apply()
        }
    }

    /**
     * Always goes through edit().apply(), on every API level, and leaves boolValueCache untouched.
     * A removed cached key therefore still reads its cached value through getBoolean(key).
     */
    fun removeKey(context: Context, key: String) {
        getPrefs(context).edit().remove(key).apply()
    }

    /**
     * Same as the Context overload, using the default file.
     */
    fun removeKey(key: String) {
        getDefaultPrefs().edit().remove(key).apply()
    }

    @JvmField
    val todayDoneTaskKey = "PalGames_prefTodayDoneTask"
    /**
     * Returns the same string as the field.
     */
    fun getTodayDoneTaskKey() : String {
        return todayDoneTaskKey
    }

    @JvmField
    val taskRemindMeOnKey = "PalGames_prefTaskRemindMeOn"
    /**
     * Plain accessor for the field above.
     */
    fun getTaskRemindMeOnKey() : String {
        return taskRemindMeOnKey
    }

    // 任务自动显示日期
    @JvmField
    val taskAutoShowDateKey = "PalGames_prefTaskAutoShowDate"
    /**
     * Plain accessor for the field above.
     */
    fun getTaskAutoShowDateKey() : String {
        return taskAutoShowDateKey
    }

    // 每日签到弹窗是否已显示
    const val dailyCalendarDialogShownKey = "PalGames_prefDailyCalendarDialogShown"
    // 最后一次Firestore同步的时间戳
    const val lastFirestoreSyncTimestampKey = "PalGames_prefLastFirestoreSyncTimestamp"
    // 是否解锁全部活动图片
    const val unlockAllEventsImageKey = "PalGames_prefUnLockAllEventsImage"

    // 活动相关
    const val eventsPropsCountKey = "PalGames_prefEventsPropsCount"
    /**
     * Key name for a props count, next to isUnlimitedPropsCountKey.
     */
    const val inAppUnlimitedPropsCountKey = "PalGames_prefInAppUnlimitedPropsCount"
    const val eventReportToServerKey = "PalGames_prefEventReportToServer"
    const val puzzleEventInfoKey = "PalGames_prefPuzzleEventInfo"
    const val cardEventInfoKey = "PalGames_prefCardEventInfo"
    const val cardEventIabTaskIdSetKey = "PalGames_prefCardEventIabTaskIdSet"
    const val badgeEventInfoKey = "PalGames_prefBadgeEventInfo"

    // 是否显示测试列表
    const val showTestListKey = "PalGames_prefShowTestList"
    // 道具数量是否无限
    const val isUnlimitedPropsCountKey = "PalGames_prefIsUnlimitedPropsCount"
    // 是否需要检查服务器数据
    const val checkServerDataKey = "PalGames_prefCheckServerData"
    // 是否需要跳过广告
    const val skipAdKey = "PalGames_prefSkipAd"
    // 是否需要检查深度链接配置
    const val needCheckDeepLinkConfigurationKey = "PalGames_prefNeedCheckDeepLinkConfiguration"
    // 是否显示广告id
    const val showAdIdKey = "PalGames_prefShowAdId"
    // 特效开关
    // 填色动画
    const val fillAnimationKey = "PalGames_fill_animation"
    // 高亮区域图案
    const val highlightAreaPatternKey = "PalGames_prefHighlightAreaPattern"

    // 作品馆显示已完成任务的AB测试
    const val showCompleteInLibraryDoAbTestKey = "PalGames_prefShowCompleteInLibraryDoAbTest"

    // 涂色分组
    const val paintGroupKey = "PalGames_prefPaintGroup"

    /**
     * Key name for a set of strings, stored with putStringSet and read with getStringSet.
     */
    const val keepPaintingShownSetKey = "PalGames_prefKeepPaintingShownSet"

    // 安装时间
    const val installTimestampMillisKey = "PalGames_prefInstallTimestampMillis"

    /**
     * Key name used as it stands.
     */
    const val deviceVuidKey = "PalGames_prefDeviceVuid"
    const val keepPaintingTodayDateKey = "PalGames_prefKeepPaintingTodayDate"

    // 是否强制按低端设备处理
    const val forceLowDeviceKey = "PalGames_prefForceLowDevice"

    /**
     * Key name for a list, stored under this one string.
     */
    const val transferCancelListKey = "PalGames_prefTransferCancelList"

    /// 涂色相关
    // 是否自动切换颜色
    const val autoChangeColorKey = "PalGames_prefAutoChangeColor"

    // 涂色完成震动或播放音效
    const val finishedVibrationKey = "PalGames_prefFinishedVibration"
    /**
     * Sibling of finishedVibrationKey, but it is not in memoryCachedKeys, so it is never cached.
     */
    const val finishedSoundKey = "PalGames_prefFinishedSound"
    // 涂色桶列表
    const val paintBucketListKey = "PalGames_prefPaintBucketList"
    /**
     * Key name for a string set, read back as a fresh HashSet through getStringSet.
     */
    const val swimTaskIdSetKey = "PalGames_prefSwimTaskIdSet"
    const val swimTaskFinishedIdSetKey = "PalGames_prefSwimTaskFinishedIdSet"
    // 保存游戏的设备id
    const val savedGameDeviceIdKey = "PalGames_prefSavedGameDeviceId"
    const val edgeFirstCountKey = "PalGames_prefEdgeFirstCount"
    /**
     * Unlike most keys, this string has no PalGames_ prefix, but it is stored in the same file.
     */
    const val jigsawBackgroundKey = "prefJigsawBackground"

    // 提示引导是否展示过
    const val hintGuideShownKey = "PalGames_prefHintGuideShown"
    // 涂色引导是否展示过
    const val paintGuideShownKey = "PalGames_prefPaintGuideShown"
    // 开始涂色引导是否展示过
    const val startPaintGuideShownKey = "PalGames_prefStartPaintGuideShown"
    // 长按引导是否展示过
    const val longPressGuideShownKey = "PalGames_prefLongPressGuideShown"
    // 涂色时的激励广告加载弹窗是否展示过
    const val rewardLoadingDialogWhenPaintingShownKey = "PalGames_prefRewardLoadingDialogWhenPaintingShown"
    // 定时提示数量
    const val periodicalHintCountKey = "PalGames_prefPeriodicalHintCount"
    // 定时提示是否开启
    const val periodicalHintEnableKey = "PalGames_prefPeriodicalHintEnable"
    // 上次定时提示补充时间
    const val periodicalHintFillTimestampKey = "PalGames_prefPeriodicalHintFillTimestamp"
    // 是否授予无限提示
    const val grantUnlimitedHintsKey = "PalGames_prefGrantUnlimitedHints"
    // 是否授予无限广告券
    const val grantUnlimitedAdTicketKey = "PalGames_prefGrantUnlimitedAdTicket"
    // 广告券数量
    const val adTicketCountKey = "PalGames_prefAdTicketCount"
    // 免费钻石弹窗是否展示过
    const val freeDiamondDialogShownKey = "prefFreeDiamondDialogShown"
    // 2024复活节贺卡任务id
    const val easterGreetingCardTaskIdKey = "PalGames_pref2024EasterGreetingCardTaskId"

    /**
     * Another key without the PalGames_ prefix; the prefix has no effect on which file is used.
     */
    const val unlimitedHintsPromotionDialogShownKey = "prefUnlimitedHintsPromotionDialogShown"
    // 最后一次圣诞促销的时间戳
    const val lastChristmasPromotionTimestampKey = "prefLastChristmasPromotionTimestamp"

    // 默认任务列表
    const val defaultTaskListKey = "PalGames_prefDefaultTaskListKey"
    // 作品馆任务列表
    const val libraryTaskListKey = "PalGames_prefLibraryTaskList"
    // 保存已完成的任务 id 列表
    const val taskFinishIdSetKey = "PalGames_prefTaskFinishIdSet"
    // 任务完成显示评分对话框
    const val taskFinishShowRateDialogKey = "PalGames_prefTaskFinishShowRateDialog"
    // 作品馆点击次数
    const val libraryTaskClickCountKey = "prefLibraryTaskClickCount"

    // 通知相关，上次本地推送的时间戳
    const val appLastLocalPushTimestampKey = "PalGames_prefAppLastLocalPushTimestamp"
    // 通知相关，今日每日通知
    const val todayDailyNotifyKey = "PalGames_prefTodayDailyNotify"
    // 已上报的渠道
    const val reportedChannelKey = "PalGames_pref_reported_channel"
    // 累计最大收益
    const val accumulateMaxRevenueKey = "PalGames_prefAccumulateMaxRevenue"

    // 已上报的累计最大收益
    const val reportedAccumulateMaxRevenueKey = "PalGames_prefReportedAccumulateMaxRevenue"

    /**
     * Key name used as it stands, with no PalGames_ prefix.
     */
    const val hashShowCollectKey = "prefHashShowCollect"

    // 隐私政策弹窗是否已同意
    const val privacyPolicyDialogAgreedKey = "prefPrivacyPolicyDialogAgreed"

    // 订阅商品价格信息
    const val iabSubsPriceInfoKey = "PalGames_prefIabSubsPriceInfo"
    // 应用内商品价格信息
    const val iabInAppPriceInfoKey = "PalGames_prefIabInAppPriceInfo"
    // 待上报的购买凭证
    const val pendingReportPurchaseTokenKey = "PalGames_prefPendingReportPurchaseToken"
    // Taichi tROAS缓存
    const val taichiTroasCacheKey = "PalGames_TaichiTroasCache"

    // 上次启动时间戳
    const val appLastLaunchTimestampKey = "PalGames_prefAppLastLaunchTimestamp"

    /**
     * Key name for a flag read through getBoolean; it is not in memoryCachedKeys.
     */
    const val appContinueClickedKey = "PalGames_prefAppContinueClicked"
    // 请求通知权限的日期
    const val requestNotificationPermissionDateKey = "PalGames_prefRequestNotificationPermissionDate"

    // 已显示进入广告的任务id集合
    const val taskIdSetShownEnterAdKey = "PalGames_prefTaskIdSetShownEnterAd"
    // Task ids whose progress gift has been shown (once a picture)
    const val progressGiftShownIdSetKey = "PalGames_prefProgressGiftShownIdSet"

    // 分类首次展示
    const val categoryFirstShowKey = "PalGames_prefCategoryFirstShow"

    // 评价弹窗是否已弹出过
    const val rateUsDialogShowedKey = "PalGames_prefRateUsDialogShowed"

    // 画廊进入次数
    const val galleryEntryCountKey = "PalGames_prefGalleryEntryCount"

    /**
     * Key name used as it stands.
     */
    const val sharedKey = "PalGames_prefShared"

    /**
     * Key name for a task list stored in this file.
     */
    const val showPushGiftTaskListKey = "PalGames_prefShowPushGiftTaskList"
    // 皮肤红点点击状态
    const val skinRedDotClickedKey = "PalGames_prefSkinRedDotClicked"

    // ------------广告激励提示次数相关------------
    // 广告激励提示次数
    const val rewardHintCountKey = "PalGames_prefRewardHintCount"
    // 最后一次获得广告激励提示的时间戳
    const val lastRewardHintTimestampKey = "PalGames_prefLastRewardHintTimestamp"

    // Firebase强制值的键前缀
    const val firebaseForceValuePrefixKey = "PalGames_prefFirebaseForceValue_"
    // Firebase登录
    const val firebaseSignInUserTokenKey = "PalGames_pref_firebase_sign_in_user_token"
    /**
     * Stored beside firebaseSignInUserTokenKey in the same file.
     */
    const val firebaseSignInUserIdKey = "PalGames_pref_firebase_sign_in_user_id"
    // 最后一次数据同步的状态
    const val lastSyncStateKey = "PalGames_prefLastSyncState"
    // 最后一次数据同步的最新时间
    const val lastSyncTimeStringKey = "PalGames_prefLastSyncTimeString"

    // 同步修复版本
    const val syncFixVersionKey = "PalGames_prefSyncFixVersion"

    // 安装渠道和安装活动
    const val installChannelKey = "PalGames_pref_install_channel"
    /**
     * Paired with installChannelKey above.
     */
    const val installCampaignKey = "PalGames_pref_install_campaign"
}
