// Stand-in for BidMachine SDK internals: the io.bidmachine.util top-level helpers that the copied
// CommonUtils facade calls (called members only), written on the Android/JSON/IO APIs.
package io.bidmachine.util

import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** An enum value with a config key. */
interface Keyed {
    fun getKey(): String
}

fun encodeBase64(bytes: ByteArray, flags: Int): ByteArray = Base64.encode(bytes, flags)
fun encodeBase64(text: String, flags: Int): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), flags)
fun encodeToString(bytes: ByteArray, flags: Int): String = Base64.encodeToString(bytes, flags)
fun encodeToString2(bytes: ByteArray, flags: Int): String = Base64.encodeToString(bytes, flags)
fun decodeBase64(encoded: String, flags: Int): ByteArray = Base64.decode(encoded, flags)

/** Drops control characters and surrounding blanks. */
fun sanitize(text: String): String = text.filterNot { it.isISOControl() }.trim()

/** A key form of [value]: trimmed, lower case, blanks as underscores. */
fun transformString(value: String): String = value.trim().lowercase(Locale.US).replace(' ', '_')

fun valueOrDefault(value: String?, defaultValue: String): String = if (value.isNullOrEmpty()) defaultValue else value

fun stringify(value: Any): String = when (value) {
    is Map<*, *> -> toJsonObject(value).toString()
    is List<*> -> toJsonArray(value).toString()
    else -> value.toString()
}

fun getBoolean(value: Any?, default: Boolean?): Boolean? = when (value) {
    is Boolean -> value
    is Number -> value.toInt() != 0
    is String -> value.toBooleanStrictOrNull() ?: default
    else -> default
}

fun getInt(value: Any?, default: Int?): Int? = when (value) {
    is Number -> value.toInt()
    is String -> value.trim().toIntOrNull() ?: default
    else -> default
}

fun getLong(value: Any?, default: Long?): Long? = when (value) {
    is Number -> value.toLong()
    is String -> value.trim().toLongOrNull() ?: default
    else -> default
}

fun getFloat(value: Any?, default: Float?): Float? = when (value) {
    is Number -> value.toFloat()
    is String -> value.trim().toFloatOrNull() ?: default
    else -> default
}

fun getDouble(value: Any?, default: Double?): Double? = when (value) {
    is Number -> value.toDouble()
    is String -> value.trim().toDoubleOrNull() ?: default
    else -> default
}

fun getString(value: Any?, default: String?): String? = value?.toString() ?: default

fun toJsonArray(list: List<*>): JSONArray = JSONArray().also { array ->
    list.forEach { array.put(toJson(it)) }
}

fun toJsonObject(map: Map<*, *>): JSONObject = JSONObject().also { obj ->
    map.forEach { (k, v) -> if (k != null) obj.put(k.toString(), toJson(v)) }
}

private fun toJson(value: Any?): Any? = when (value) {
    null -> JSONObject.NULL
    is List<*> -> toJsonArray(value)
    is Map<*, *> -> toJsonObject(value)
    else -> value
}

private fun fromJson(value: Any): Any = when (value) {
    is JSONObject -> toMap(value)
    is JSONArray -> toList(value)
    else -> value
}

fun toList(array: JSONArray): List<Any> =
    (0 until array.length()).mapNotNull { i -> array.opt(i)?.takeIf { it != JSONObject.NULL }?.let { fromJson(it) } }

fun toMap(obj: JSONObject): Map<String, Any> {
    val result = LinkedHashMap<String, Any>()
    obj.keys().forEach { key -> obj.opt(key)?.takeIf { it != JSONObject.NULL }?.let { result[key] = fromJson(it) } }
    return result
}

fun getWindowManager(context: Context): WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
fun getPowerManager(context: Context): PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
fun getSensorManager(context: Context): SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
fun getAudioManager(context: Context): AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
fun getClipboardManager(context: Context): ClipboardManager =
    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
fun getTelephonyManager(context: Context): TelephonyManager =
    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
fun getDownloadManager(context: Context): DownloadManager =
    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
fun getLocationManager(context: Context): LocationManager =
    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
fun getConnectivityManager(context: Context): ConnectivityManager =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
fun getBluetoothManager(context: Context): BluetoothManager =
    context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
fun getInputMethodManager(context: Context): InputMethodManager =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
fun spToPx(context: Context, sp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
fun getDimensionPx(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
fun getColor(context: Context, id: Int): Int = context.getColor(id)
fun scaleDimension(context: Context, px: Int, by: Float): Int = (px * by).toInt()
fun dpToPxInt(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

fun readAsset(assetManager: AssetManager, fileName: String): String = assetManager.open(fileName).use { readString(it) }
fun readString(inputStream: InputStream): String = inputStream.bufferedReader(Charsets.UTF_8).readText()
fun copyToFile(source: InputStream, target: File): Long = target.outputStream().use { source.copyTo(it) }

fun flushOutputStream(outputStream: OutputStream?) {
    try {
        outputStream?.flush()
    } catch (ignore: Exception) {
    }
}

fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ignore: Exception) {
    }
}

fun flushQuietly(flushable: Flushable?) {
    try {
        flushable?.flush()
    } catch (ignore: Exception) {
    }
}

fun <T : Any> addAllSafe(dst: Collection<T>, src: Collection<T>?) {
    if (src != null) (dst as MutableCollection<T>).addAll(src)
}

fun <T : Any> addAllDistinct(dst: Collection<T>, src: Collection<T>?) {
    src?.forEach { if (!dst.contains(it)) (dst as MutableCollection<T>).add(it) }
}

fun <K, V : Any> putAllOverwrite(dst: MutableMap<K, V>, src: Map<K, V>?) {
    if (src != null) dst.putAll(src)
}

fun <K : Any, V : Any> putAllSafe(dst: MutableMap<K, V>, src: Map<K, V>?) {
    src?.forEach { (k, v) -> dst[k] = v }
}

fun <K : Any, V : Any> putAllMissing(dst: MutableMap<K, V>, src: Map<K, V>?) {
    src?.forEach { (k, v) -> if (!dst.containsKey(k)) dst[k] = v }
}

fun copyBytes(src: ByteArray): ByteArray = src.copyOf()

fun <T : Keyed> findEnum(values: Array<T>, name: String?): T? = values.firstOrNull { it.getKey() == name }

fun isWebUrl(url: String): Boolean = url.startsWith("http://", true) || url.startsWith("https://", true)

fun isAppInstalled(context: Context, pkg: String?): Boolean {
    if (pkg.isNullOrEmpty()) return false
    return try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: Exception) {
        false
    }
}

fun getLastKnownLocation(context: Context): Location? {
    val manager = getLocationManager(context)
    return try {
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (e: SecurityException) {
        null
    }
}

/** The current sticky intent for [intentFilter]. */
fun registerReceiver(context: Context, intentFilter: IntentFilter): Intent? =
    registerReceiverCompat(context, null, intentFilter)

fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver?, intentFilter: IntentFilter): Intent? =
    if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    else context.registerReceiver(receiver, intentFilter)
