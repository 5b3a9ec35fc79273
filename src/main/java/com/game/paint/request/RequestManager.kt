package com.game.paint.request

import android.os.Handler
import android.os.Looper
import com.game.paint.utils.PalGamesPrefs
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Builds the content-server client (CommonApi over Retrofit + LoganSquare).
 *
 * The server's base URL is a setting, read on every call so a change applies to the next request:
 * the system property [BASE_URL_PROPERTY], else the preference [BASE_URL_PREF_KEY], else
 * [DEFAULT_BASE_URL] (the content server on this machine).
 */
class RequestManager private constructor() {

    private var builtUrl: String? = null
    private var service: CommonApi? = null

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    /** The shared service, rebuilt when the base URL setting changed. */
    @Synchronized
    fun api(): CommonApi {
        val url = baseUrl()
        val current = service
        if (current != null && url == builtUrl) return current
        return buildService(url).also {
            service = it
            builtUrl = url
        }
    }

    /** A new service for the current base URL. */
    fun buildService(): CommonApi = buildService(baseUrl())

    // Callbacks of enqueue() arrive on the main thread, as Retrofit does on Android.
    private val mainThread = Handler(Looper.getMainLooper())

    private fun buildService(url: String): CommonApi = Retrofit.Builder()
        .baseUrl(url)
        .client(client)
        .callbackExecutor { mainThread.post(it) }
        .addConverterFactory(LoganSquareConverterFactory())
        .build()
        .create(CommonApi::class.java)

    companion object {
        const val BASE_URL_PROPERTY = "paint.content.baseUrl"
        const val BASE_URL_PREF_KEY = "PalGames_prefContentBaseUrl"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

        @JvmStatic
        val instance: RequestManager by lazy { RequestManager() }

        @JvmStatic
        val api: CommonApi get() = instance.api()

        /** The configured base URL, always ending in "/" since the paths are relative. */
        @JvmStatic
        fun baseUrl(): String {
            val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: try {
                    PalGamesPrefs.getString(BASE_URL_PREF_KEY, "").takeIf { it.isNotBlank() }
                } catch (e: Exception) {
                    null
                }
                ?: DEFAULT_BASE_URL
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
