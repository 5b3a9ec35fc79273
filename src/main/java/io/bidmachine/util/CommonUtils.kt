package io.bidmachine.util

import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.graphics.Rect
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

/**
 * General-purpose utility functions used across SDK modules.
 * Most methods delegate to the top-level functions of this package and are exposed here
 * as Java-compatible static methods.
 */
object CommonUtils {

    // ── Constants ───────────────────────────────────────────────────────────────

    @JvmField val HEX_LOWER = "0123456789abcdef".toCharArray()
    /**
     * toHexWithColons uses the uppercase table, and toHexString uses the lowercase one.
     */
    @JvmField val HEX_UPPER = "0123456789ABCDEF".toCharArray()

    // ── Hex encoding ────────────────────────────────────────────────────────────

    @JvmStatic
    fun toHexString(bytes: ByteArray?): String? = bytes?.run {
        if (isEmpty()) return ""
        // Each byte becomes two lowercase hex chars; for example, bytes {0x0A, 0x1B} give "0a1b".
        val chars = CharArray(size * 2)
        forEachIndexed { index, byte ->
            val value = byte.toInt() and 0xFF
            // Masking with 0xFF keeps ushr 4 in 0..15. Without it, a byte of −1 would shift to a
            // huge index instead of 15. For example, byte −1 becomes 0xFF, which gives "ff".
            chars[index * 2]     = HEX_LOWER[value ushr 4]
            chars[index * 2 + 1] = HEX_LOWER[value and 0x0F]
        }
        chars.concatToString()
    }

    @JvmStatic
    fun toHexWithColons(bytes: ByteArray?): String? = bytes?.run {
        // Returning early also keeps the size from being −1 (3·0 − 1), which would make the
        // CharArray constructor throw.
        if (isEmpty()) return ""
        // Each byte takes two hex chars, and a colon goes between bytes, so n bytes need 3n − 1
        // chars. For example, 3 bytes give "0A:1B:2C", which is 8 chars.
        val chars = CharArray(size * 3 - 1)
        var index = 0
        forEachIndexed { i, byte ->
            val value = byte.toInt() and 0xFF
            chars[index++] = HEX_UPPER[value ushr 4]
            chars[index++] = HEX_UPPER[value and 0x0F]
            // No colon is written after the last byte, so the array is filled exactly.
            if (i < size - 1) chars[index++] = ':'
        }
        chars.concatToString()
    }

    // ── Base64 ───────────────────────────────────────────────────────────────────

    /** Encodes [bytes] using [Base64.NO_WRAP] flags. */
    @JvmStatic
    fun encodeBase64(bytes: ByteArray): ByteArray = encodeBase64(bytes, Base64.NO_WRAP)

    /** Encodes [bytes] with the given [flags]. */
    @JvmStatic
    fun encodeBase64(bytes: ByteArray, flags: Int): ByteArray = io.bidmachine.util.encodeBase64(bytes, flags)

    /** Encodes [text] using [Base64.NO_WRAP] flags. */
    @JvmStatic
    fun encodeBase64(text: String): String = encodeBase64(text, Base64.NO_WRAP)

    /** Encodes [text] with the given [flags]. */
    @JvmStatic
    fun encodeBase64(text: String, flags: Int): String = io.bidmachine.util.encodeBase64(text, flags)

    /** Encodes [bytes] as a [String] using [Base64.NO_WRAP] flags. */
    @JvmStatic
    fun encodeToString(bytes: ByteArray): String = encodeToString(bytes, Base64.NO_WRAP)

    /** Encodes [bytes] as a [String] with the given [flags]. */
    @JvmStatic
    fun encodeToString(bytes: ByteArray, flags: Int): String = io.bidmachine.util.encodeToString(bytes, flags)

    /** Encodes [bytes] as a [String] using [Base64.NO_WRAP] flags. */
    @JvmStatic
    fun encodeToString2(bytes: ByteArray): String = encodeToString2(bytes, Base64.NO_WRAP)

    /** Encodes [bytes] as a [String] with the given [flags]. */
    @JvmStatic
    fun encodeToString2(bytes: ByteArray, flags: Int): String = io.bidmachine.util.encodeToString2(bytes, flags)

    /** Decodes a Base64 [String] using [Base64.NO_WRAP] flags. */
    @JvmStatic
    fun decodeBase64(encoded: String): ByteArray = decodeBase64(encoded, Base64.NO_WRAP)

    /** Decodes a Base64 [String] with the given [flags]. */
    @JvmStatic
    fun decodeBase64(encoded: String, flags: Int): ByteArray = io.bidmachine.util.decodeBase64(encoded, flags)

    // ── External storage ──────────────────────────────────────────────────────────

    /** Returns `true` when external storage is in the mounted state. */
    @JvmStatic
    fun isExternalStorageMounted(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    // ── String utilities ──────────────────────────────────────────────────────────

    /** Returns the first character of [text] uppercased followed by the remainder lowercased. */
    @JvmStatic
    fun capitalize(text: String): String =
        text.take(1).uppercase(Locale.getDefault()) + text.drop(1).lowercase(Locale.getDefault())

    @JvmStatic
    fun sanitize(text: String): String = io.bidmachine.util.sanitize(text)

    @JvmStatic
    fun transformString(value: String): String = io.bidmachine.util.transformString(value)

    @JvmStatic
    fun valueOrDefault(value: String?, defaultValue: String): String = io.bidmachine.util.valueOrDefault(value, defaultValue)

    @JvmStatic
    fun stringify(value: Any): String = io.bidmachine.util.stringify(value)

    // ── Type-safe JSON / map extraction ──────────────────────────────────────────

    @JvmStatic
    fun getBoolean(value: Any?): Boolean? = getBoolean(value, null)

    @JvmStatic
    fun getBoolean(value: Any?, default: Boolean?): Boolean? = io.bidmachine.util.getBoolean(value, default)

    /**
     * The single-argument getters pass null as the default.
     */
    @JvmStatic
    fun getInt(value: Any?): Int? = getInt(value, null)

    @JvmStatic
    fun getInt(value: Any?, default: Int?): Int? = io.bidmachine.util.getInt(value, default)

    @JvmStatic
    fun getLong(value: Any?): Long? = getLong(value, null)

    @JvmStatic
    fun getLong(value: Any?, default: Long?): Long? = io.bidmachine.util.getLong(value, default)

    @JvmStatic
    fun getFloat(value: Any?): Float? = getFloat(value, null)

    @JvmStatic
    fun getFloat(value: Any?, default: Float?): Float? = io.bidmachine.util.getFloat(value, default)

    @JvmStatic
    fun getDouble(value: Any?): Double? = getDouble(value, null)

    @JvmStatic
    fun getDouble(value: Any?, default: Double?): Double? = io.bidmachine.util.getDouble(value, default)

    @JvmStatic
    fun getString(value: Any?): String? = getString(value, null)

    @JvmStatic
    fun getString(value: Any?, default: String?): String? = io.bidmachine.util.getString(value, default)

    // ── JSON conversion ──────────────────────────────────────────────────────────

    /** Converts [list] to a [JSONArray]. */
    @JvmStatic
    fun toJsonArray(list: List<*>): JSONArray = io.bidmachine.util.toJsonArray(list)

    /** Converts a [JSONArray] to a [List]. */
    @JvmStatic
    fun toList(array: JSONArray): List<Any> = io.bidmachine.util.toList(array)

    /** Converts [map] to a [JSONObject]. */
    @JvmStatic
    fun toJsonObject(map: Map<*, *>): JSONObject = io.bidmachine.util.toJsonObject(map)

    /** Converts [obj] to a [Map]. */
    @JvmStatic
    fun toMap(obj: JSONObject): Map<String, Any> = io.bidmachine.util.toMap(obj)

    /** Converts lists and maps to their JSON counterparts; any other value is returned unchanged. */
    @JvmStatic
    fun toJsonValue(value: Any?): Any? = when (value) {
        // A Kotlin null stays null here and is not turned into JSONObject.NULL.
        null -> null
        is List<*> -> io.bidmachine.util.toJsonArray(value)
        is Map<*, *> -> io.bidmachine.util.toJsonObject(value)
        else -> value
    }

    /** Converts a raw JSON [value] to a plain Kotlin type; [JSONObject.NULL] becomes `null`. */
    @JvmStatic
    fun fromJsonValue(value: Any?): Any? = when {
        value == null -> null
        // org.json stands for an explicit JSON null with this sentinel; mapping it to null gives
        // callers one null form.
        value == JSONObject.NULL -> null
        value is JSONObject -> io.bidmachine.util.toMap(value)
        value is JSONArray -> io.bidmachine.util.toList(value)
        else -> value
    }

    // ── Resource / system service retrieval ──────────────────────────────────────

    /** Returns the [WindowManager] system service. */
    @JvmStatic
    fun getWindowManager(context: Context): WindowManager = io.bidmachine.util.getWindowManager(context)

    /** Returns the [PowerManager] system service. */
    @JvmStatic
    fun getPowerManager(context: Context): PowerManager = io.bidmachine.util.getPowerManager(context)

    /** Returns the [SensorManager] system service. */
    @JvmStatic
    fun getSensorManager(context: Context): SensorManager = io.bidmachine.util.getSensorManager(context)

    /** Returns the [AudioManager] system service. */
    @JvmStatic
    fun getAudioManager(context: Context): AudioManager = io.bidmachine.util.getAudioManager(context)

    /** Returns the [ClipboardManager] system service. */
    @JvmStatic
    fun getClipboardManager(context: Context): ClipboardManager = io.bidmachine.util.getClipboardManager(context)

    /** Returns the [TelephonyManager] system service. */
    @JvmStatic
    fun getTelephonyManager(context: Context): TelephonyManager = io.bidmachine.util.getTelephonyManager(context)

    /** Returns the [DownloadManager] system service. */
    @JvmStatic
    fun getDownloadManager(context: Context): DownloadManager = io.bidmachine.util.getDownloadManager(context)

    /** Returns the [LocationManager] system service. */
    @JvmStatic
    fun getLocationManager(context: Context): LocationManager = io.bidmachine.util.getLocationManager(context)

    /** Returns the [ConnectivityManager] system service. */
    @JvmStatic
    fun getConnectivityManager(context: Context): ConnectivityManager = io.bidmachine.util.getConnectivityManager(context)

    /** Returns the [BluetoothManager] system service. */
    @JvmStatic
    fun getBluetoothManager(context: Context): BluetoothManager = io.bidmachine.util.getBluetoothManager(context)

    /** Returns the [InputMethodManager] system service. */
    @JvmStatic
    fun getInputMethodManager(context: Context): InputMethodManager = io.bidmachine.util.getInputMethodManager(context)

    // ── Resource dimension / color ────────────────────────────────────────────────

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = io.bidmachine.util.dpToPx(context, dp)

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int = io.bidmachine.util.spToPx(context, sp)

    @JvmStatic
    fun getDimensionPx(context: Context, id: Int): Int = io.bidmachine.util.getDimensionPx(context, id)

    @JvmStatic
    fun getColor(context: Context, id: Int): Int = io.bidmachine.util.getColor(context, id)

    @JvmStatic
    fun scaleDimension(context: Context, px: Int, by: Float): Int = io.bidmachine.util.scaleDimension(context, px, by)

    @JvmStatic
    fun dpToPxInt(context: Context, dp: Float): Int = io.bidmachine.util.dpToPxInt(context, dp)

    /** Truncates [px] to an [Int] and converts it to dp with [density], rounded to the nearest integer. */
    @JvmStatic
    fun pxToDp(density: Float, px: Float): Int = pxToDpRounded(density, px.toInt())

    /** Converts [px] raw pixels to dp using the given [density], rounded to the nearest integer. */
    @JvmStatic
    fun pxToDpRounded(density: Float, px: Int): Int = (px / density + 0.5f).toInt()

    // ── Resource I/O ─────────────────────────────────────────────────────────────

    @JvmStatic
    fun readAsset(assetManager: AssetManager, fileName: String): String = io.bidmachine.util.readAsset(assetManager, fileName)

    @JvmStatic
    fun readString(inputStream: InputStream): String = io.bidmachine.util.readString(inputStream)

    @JvmStatic
    fun copyToFile(source: InputStream, target: File): Long = io.bidmachine.util.copyToFile(source, target)

    // ── Stream utilities ─────────────────────────────────────────────────────────

    /** Reads from [input] and writes to [output] until a read returns no bytes. Returns bytes copied. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int = 1024): Long {
        val buffer = ByteArray(bufferSize)
        var total = 0L
        while (true) {
            val read = input.read(buffer)
            // A read of −1 marks end of stream. A read of 0 also stops the copy, so a bufferSize
            // of 0 copies nothing and returns 0. Neither stream is flushed or closed here.
            if (read <= 0) return total
            output.write(buffer, 0, read)
            // The total is a Long, so counts past Int.MAX_VALUE bytes do not wrap.
            total += read
        }
    }

    @JvmStatic
    fun flushOutputStream(outputStream: OutputStream?) = io.bidmachine.util.flushOutputStream(outputStream)

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) = io.bidmachine.util.closeQuietly(closeable)

    @JvmStatic
    fun flushQuietly(flushable: Flushable?) = io.bidmachine.util.flushQuietly(flushable)

    // ── Collections ──────────────────────────────────────────────────────────────

    @JvmStatic
    fun <T : Any> addAllSafe(dst: Collection<T>, src: Collection<T>?) = io.bidmachine.util.addAllSafe(dst, src)

    @JvmStatic
    fun <T : Any> addAllDistinct(dst: Collection<T>, src: Collection<T>?) = io.bidmachine.util.addAllDistinct(dst, src)

    @JvmStatic
    fun <K, V : Any> putAllOverwrite(dst: MutableMap<K, V>, src: Map<K, V>?) = io.bidmachine.util.putAllOverwrite(dst, src)

    @JvmStatic
    fun <K : Any, V : Any> putAllSafe(dst: MutableMap<K, V>, src: Map<K, V>?) = io.bidmachine.util.putAllSafe(dst, src)

    @JvmStatic
    fun <K : Any, V : Any> putAllMissing(dst: MutableMap<K, V>, src: Map<K, V>?) = io.bidmachine.util.putAllMissing(dst, src)

    // ── Array utilities ──────────────────────────────────────────────────────────

    @JvmStatic
    fun copyBytes(src: ByteArray): ByteArray = io.bidmachine.util.copyBytes(src)

    /** Sorts [list] using [comparator] by copying the elements into an array and replacing them in place. */
    @JvmStatic
    inline fun <reified T> sortCopyOnWriteList(list: CopyOnWriteArrayList<T>, comparator: Comparator<T>) {
        // Sorting a snapshot and writing back by index keeps the same list instance, so other
        // holders see the new order. Each set copies the backing array once.
        val array = list.toTypedArray()
        // Arrays.sort on objects is stable, so elements the comparator ranks equal keep their
        // relative order.
        Arrays.sort(array, comparator)
        for (i in array.indices) {
            list[i] = array[i]
        }
    }

    // ── Enum utilities ───────────────────────────────────────────────────────────

    @JvmStatic
    fun <T : Keyed> findEnum(name: String?, values: Array<T>): T? = io.bidmachine.util.findEnum(values, name)

    // ── Execution helpers ────────────────────────────────────────────────────────

    /** Executes [executor] with a non-null [value]; does nothing when [value] is null. */
    @JvmStatic
    fun <T : Any> runIfNotNull(value: T?, executor: AsyncExecutor<T>) {
        if (value != null) {
            executor.execute(value)
        }
    }

    // ── URL / URI utilities ──────────────────────────────────────────────────────

    /** Parses [uriString] into a [Uri], or `null` when the string is malformed. */
    @JvmStatic
    fun parseUri(uriString: String?): Uri? {
        // Catching Throwable maps any failure from Uri.parse to null. This includes the null that
        // decodeUrl returns for null or empty input.
        return try {
            Uri.parse(decodeUrl(uriString))
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns [url] URL-decoded unless it already parses as a [URL]; returns it unchanged when
     * decoding fails and `null` when [url] is null or empty.
     */
    @JvmStatic
    fun decodeUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        var result: String = url
        // A string that already parses as a URL is kept as is, so its escapes are not decoded a
        // second time. Only other strings are decoded, for example "a%20b" becomes "a b".
        if (!isValidUrl(url)) {
            try {
                // URLDecoder also turns '+' into a space. A malformed escape such as a lone '%'
                // throws IllegalArgumentException, and the original string is kept.
                result = URLDecoder.decode(url, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
            } catch (e: IllegalArgumentException) {
            }
        }
        return result
    }

    /** Returns `true` when [url] parses as a valid [URL] without throwing. */
    @JvmStatic
    fun isValidUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return try {
            // The URL constructor rejects only a missing or unknown protocol; it does not check
            // the host or the path.
            URL(url)
            true
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun isWebUrl(url: String): Boolean = io.bidmachine.util.isWebUrl(url)

    // ── App / geometry queries ───────────────────────────────────────────────────

    @JvmStatic
    fun isAppInstalled(context: Context, pkg: String?): Boolean = io.bidmachine.util.isAppInstalled(context, pkg)

    @JvmStatic
    fun getLastKnownLocation(context: Context): Location? = io.bidmachine.util.getLastKnownLocation(context)

    /**
     * Returns the fraction of [mainRect]'s area that is not covered by [coverRect],
     * expressed as a value in the range `[0.0, 1.0]`; `0` when [mainRect] has no area.
     */
    @JvmStatic
    fun getOverlapRatio(mainRect: Rect, coverRect: Rect): Float {
        val area = mainRect.width() * mainRect.height()
        // Guards the division below; a main rect of zero width or height returns 0, not NaN.
        if (area == 0) return 0f
        // Clamping at 0 gives rectangles that do not touch an intersection of 0, so the result is
        // 1. Example: main (0,0,100,100) and cover (50,0,150,100) overlap 50×100 = 5000 of 10000,
        // giving (10000 − 5000) / 10000 = 0.5.
        val intersectionWidth  = max(0, min(mainRect.right,  coverRect.right)  - max(mainRect.left, coverRect.left))
        val intersectionHeight = max(0, min(mainRect.bottom, coverRect.bottom) - max(mainRect.top,  coverRect.top))
        return (area - intersectionWidth * intersectionHeight).toFloat() / area
    }

    // ── Receiver registration ────────────────────────────────────────────────────

    @JvmStatic
    fun registerReceiver(context: Context, intentFilter: IntentFilter): Intent? = io.bidmachine.util.registerReceiver(context, intentFilter)

    @JvmStatic
    fun registerReceiverCompat(receiver: BroadcastReceiver, context: Context, intentFilter: IntentFilter): Intent? = io.bidmachine.util.registerReceiverCompat(context, receiver, intentFilter)

    // ── Handler ──────────────────────────────────────────────────────────────────

    /** Creates a [Handler] on the current thread's looper, or on the main looper when the thread has none. */
    @JvmStatic
    fun createMainHandler(): Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
}
