// Stand-in for BidMachine SDK analytics internals: called members only. Posts the events as JSON
// with OkHttp.
package io.bidmachine.analytics.internal.upload

import com.explorestack.protobuf.Struct
import io.bidmachine.analytics.internal.event.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class UploadRequest(
    private val url: String,
    private val name: String,
    private val data: Struct,
    private val events: List<AnalyticsEvent>,
    private val settings: Settings,
) {
    /** Upload timeouts. */
    class Settings(val timeoutMs: Long = 10_000L)

    suspend fun send(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject()
                .put("name", name)
                .put("data", JSONObject(data.fields))
                .put("events", JSONArray(events.map {
                    JSONObject().put("group", it.group).put("name", it.name).put("content", it.content)
                        .put("edited", it.edited)
                }))
            val client = OkHttpClient.Builder().callTimeout(settings.timeoutMs, TimeUnit.MILLISECONDS).build()
            val request = Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("upload failed: ${response.code()}")
            }
        }
    }
}
