/*
 * Fetches the server data through the Retrofit API and keeps the result in one LiveData that every
 * getResource() caller shares. A fetch starts only when nothing is stored yet or the stored result
 * is an error. load() lets one request run at a time and waits a minute after any attempt before
 * the next one. Both Retrofit callbacks clear the loading flag and post either success or error.
 */
package com.game.paint.manager

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ServerData
import com.game.paint.manager.resource.Resource
import com.game.paint.request.RequestManager
import com.game.paint.request.ResultData
import com.game.paint.utils.LogUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The content server's data (its clock), fetched once through CommonApi.getServerData and kept as
 * a LiveData. A failed fetch is tried again on a later getResource(), at most once a minute.
 */
object ResourceRegistry {
    private const val RETRY_INTERVAL_MS = 60_000L
    private val serverData = MutableLiveData<Resource<ServerData>>()
    @Volatile
    private var loading = false
    @Volatile
    private var lastAttempt = 0L

    @JvmStatic
    fun getResource(): LiveData<Resource<ServerData>> {
        val current = serverData.value
        if (current == null || current.isError) {
            load()
        }
        return serverData
    }

    @Synchronized
    private fun load() {
        val now = SystemClock.elapsedRealtime()
        // A lastAttempt of 0 means no attempt yet, so the first call passes. Example: an attempt
        // at 10,000 ms blocks the next one until 70,000 ms on the elapsed-realtime clock.
        if (loading || (lastAttempt != 0L && now - lastAttempt < RETRY_INTERVAL_MS)) return
        loading = true
        lastAttempt = now
        // When enqueue throws, nothing is posted, so the old value stays and lastAttempt is
        // already set. The next fetch therefore still waits out the minute.
        try {
            RequestManager.instance.api().getServerData().enqueue(object : Callback<ResultData<ServerData>> {
                override fun onResponse(call: Call<ResultData<ServerData>>, response: Response<ResultData<ServerData>>) {
                    loading = false
                    val data = response.body()?.data
                    if (response.isSuccessful && data != null) {
                        serverData.postValue(Resource.success(data))
                    } else {
                        serverData.postValue(Resource.errorOf("server data: HTTP ${response.code()}", null))
                    }
                }

                override fun onFailure(call: Call<ResultData<ServerData>>, t: Throwable) {
                    loading = false
                    LogUtils.w("ResourceRegistry", "getServerData failed: ${t.message}")
                    serverData.postValue(Resource.errorWithThrowable(t.message, null, t))
                }
            })
        } catch (e: Exception) {
            loading = false
            LogUtils.e("ResourceRegistry", "getServerData", e)
        }
    }
}
