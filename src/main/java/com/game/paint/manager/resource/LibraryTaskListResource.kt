/*
 * Loads the library's task-category list and publishes it through taskListLiveData as a Resource.
 * refreshTaskCategoryList is the entry point. It returns early while a load is in progress, and it
 * can seed the list from a preloaded gallery cache or from saved JSON before calling
 * loadTaskCategoryList, which fetches from the network when forceUpdate is set and otherwise falls
 * back to the cached list. Every source passes through filterTaskCategoryList, which runs
 * organizeTaskList on an io thread and hands the result to taskListObserver on the main thread.
 * cacheTaskCategoryList and networkTaskCategoryList record which sources have produced a list, and
 * onError reads them.
 */
package com.game.paint.manager.resource

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.game.paint.GameApplication
import com.game.paint.PreviewLoader
import com.game.paint.request.RequestManager
import com.game.paint.request.ResultData
import com.game.paint.tasklist.TaskCategory
import com.game.paint.tasklist.TaskCategoryList
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PalGamesPrefs
import com.google.gson.Gson
import crash.CrashReporter
import config.RemoteConfig
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashSet

/**
 * listKey is sent as the argument of getLibraryTaskList2 and is otherwise only logged.
 */
class LibraryTaskListResource(private val listKey: String = "") {

    companion object {
        /**
         * Because it lives in the companion, every instance writes this same field; it holds the
         * key of the last entry of the most recent non-empty input, taken before filtering.
         */
        var lastCategoryId: String? = null

        /**
         * A null or empty input makes the Single fail, which routes to taskListObserver.onError
         * instead of publishing an empty success.
         */
        private fun organizeTaskList(
            taskCategoryList: List<TaskCategory>?,
            emitter: SingleEmitter<List<TaskCategory>>
        ) {
            val list = taskCategoryList ?: arrayListOf()
            if (list.isEmpty()) {
                emitter.onError(Throwable("organizeTaskList list is empty"))
                return
            }
            LogUtils.d("tag_gallery", "organizeTaskList list ${list.size}")
            val temp = ArrayList<TaskCategory>()
            for (item in list) {
                // Keeps only the categories whose matchesChannel returns true for the channel
                // RemoteConfig reports at the time of the call.
                if (item.matchesChannel(RemoteConfig.getChannel())) {
                    temp.add(item)
                }
            }
            val set = HashSet<String?>()
            val result = ArrayList<TaskCategory>()
            for (item in temp) {
                // HashSet.add returns false for a key already seen, so the first occurrence wins:
                // keys A, B, A give A, B. Null keys count as one value, so only the first
                // null-keyed category survives.
                if (set.add(item.key)) {
                    result.add(item)
                }
            }
            lastCategoryId = list.lastOrNull()?.key
            LogUtils.d("tag_gallery", "organizeTaskList result ${result.size}")
            emitter.onSuccess(result)
        }
    }

    /**
     * Set only after a response with a non-empty task list has been saved.
     */
    private var networkTaskCategoryList: TaskCategoryList? = null
    /**
     * Set each time saved or bundled data is read; stays null if the list came from the preloaded
     * gallery cache.
     */
    private var cacheTaskCategoryList: TaskCategoryList? = null

    /**
     * Compares position by position through toString output, so the same categories in a different
     * order count as a different list.
     */
    private fun isSameTaskList(
        list1: List<TaskCategory>,
        list2: List<TaskCategory>
    ): Boolean {
        if (list1.size != list2.size) {
            return false
        }
        for (i in list1.indices) {
            if (!TextUtils.equals(list1[i].toString(), list2[i].toString())) {
                return false
            }
        }
        return true
    }

    /**
     * Results arrive on the main thread because of observeOn, so the LiveData writes here use
     * setValue directly.
     */
    private val taskListObserver: SingleObserver<List<TaskCategory>> =
        object : SingleObserver<List<TaskCategory>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onSuccess(t: List<TaskCategory>) {
                LogUtils.i("tag_gallery", "filterSingleObserver onSuccess")
                // Once a successful list is shown, a new result replaces it only if it differs,
                // which avoids re-emitting identical data to observers.
                if (taskListLiveData.value?.isSuccess == true) {
                    val list = taskListLiveData.value?.data ?: arrayListOf()
                    // Keep existing data when the new list is empty
                    if (t.isEmpty() && list.isNotEmpty()) {
                        return
                    }
                    if (isSameTaskList(t, list)) {
                        return
                    }
                    taskListLiveData.value = Resource(Status.SUCCESS, t, null)
                    return
                }
                // From a loading, error or empty state, any result is published, including an
                // empty list.
                taskListLiveData.value = Resource(Status.SUCCESS, t, null)
            }

            override fun onError(e: Throwable) {
                LogUtils.e("tag_gallery", "filterSingleObserver onError", e)
                // An error is surfaced only when neither cache nor network has produced a list and
                // the state is still loading; otherwise the current content is kept.
                if (cacheTaskCategoryList == null && networkTaskCategoryList == null) {
                    if (taskListLiveData.value?.isLoading == true) {
                        taskListLiveData.value = Resource(Status.ERROR, null, null)
                    }
                }
            }
        }


    /**
     * Prefers the JSON saved from the last good response and falls back to the bundled asset; any
     * exception is reported and yields an empty TaskCategoryList.
     */
    private fun readCachedTaskCategoryList(context: Context): TaskCategoryList {
        try {
            val savedData = PalGamesPrefs.getString(
                context,
                "PalGames_prefLibraryTaskList"
            )
            if (savedData.isNullOrEmpty()) {
                val input = context.assets.open("gallery_tab_default.json")
                val reader = BufferedReader(InputStreamReader(input, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
                val text = reader.use { it.readText() }
                // The non-null assertion turns a null parse of the asset into an exception, which
                // the catch below converts to an empty list.
                return Gson().fromJson(text, TaskCategoryList::class.java)!!
            } else {
                return Gson().fromJson(savedData, TaskCategoryList::class.java)
            }
        } catch (e: Exception) {
            LogUtils.w("tag_gallery", e.message)
            CrashReporter.instance.report(e)
            return TaskCategoryList()
        }
    }

    /**
     * @param context
     * @param forceUpdate 是否立即更新
     */
    private fun loadTaskCategoryList(context: Context, forceUpdate: Boolean) {
        LogUtils.d("tag_gallery", "loadTaskCategoryList, forceUpdate=$forceUpdate")
        // Without forceUpdate only the in-memory cache is re-filtered; if it is still null,
        // organizeTaskList errors and onError decides the state.
        if (forceUpdate) {
            // Retrofit delivers these callbacks on the Android main thread by default, so the
            // cache reads inside them run there.
            RequestManager.instance.buildService().getLibraryTaskList2(listKey)
                .enqueue(object : Callback<ResultData<TaskCategoryList>> {
                    override fun onFailure(
                        call: Call<ResultData<TaskCategoryList>>,
                        t: Throwable
                    ) {
                        LogUtils.w("tag_gallery", "loadTaskCategoryList.data failure")
                        val start = System.currentTimeMillis()
                        // Re-reading the cache also makes cacheTaskCategoryList non-null, so
                        // onError will no longer downgrade a loading state to ERROR.
                        cacheTaskCategoryList = readCachedTaskCategoryList(context)
                        LogUtils.d(
                            "tag_gallery",
                            "refreshTaskCategoryList, cacheTaskCategoryList=$cacheTaskCategoryList"
                        )
                        filterTaskCategoryList(cacheTaskCategoryList?.tasks, taskListObserver)
                        LogUtils.d(
                            "tag_gallery",
                            "refreshTaskCategoryList, dur=${System.currentTimeMillis() - start}"
                        )
                        LogUtils.e("tag_gallery", "loadTaskCategoryList.onFailure", t)
                        filterTaskCategoryList(cacheTaskCategoryList?.tasks, taskListObserver)
                    }

                    override fun onResponse(
                        call: Call<ResultData<TaskCategoryList>>,
                        response: Response<ResultData<TaskCategoryList>>
                    ) {
                        // Retrofit returns a null body for non-2xx responses; in that case
                        // whatever cache is already in memory is filtered, without being read
                        // again.
                        val resultData = response.body()
                        if (resultData == null) {
                            LogUtils.d("tag_gallery", "loadTaskCategoryList Null request response")
                            filterTaskCategoryList(cacheTaskCategoryList?.tasks, taskListObserver)
                            return
                        }
                        val data = resultData.data
                        LogUtils.d("tag_gallery", "loadTaskCategoryList.data: $data")
                        // A missing or empty task list is handled like a network failure, so an
                        // empty server reply never overwrites the saved copy.
                        if (data == null || data.tasks.isEmpty()) {
                            LogUtils.w(
                                "tag_gallery",
                                "loadTaskCategoryList.data failure"
                            )
                            val start = System.currentTimeMillis()
                            cacheTaskCategoryList = readCachedTaskCategoryList(context)
                            LogUtils.d(
                                "tag_gallery",
                                "refreshTaskCategoryList, cacheTaskCategoryList=$cacheTaskCategoryList"
                            )
                            filterTaskCategoryList(cacheTaskCategoryList?.tasks, taskListObserver)
                            LogUtils.d(
                                "tag_gallery",
                                "refreshTaskCategoryList, dur=${System.currentTimeMillis() - start}"
                            )
                            filterTaskCategoryList(cacheTaskCategoryList?.tasks, taskListObserver)
                        } else {
                            // Saving first means the next readCachedTaskCategoryList returns this
                            // response; a failed save is reported but does not stop publishing.
                            try {
                                PalGamesPrefs.putString(
                                    context,
                                    "PalGames_prefLibraryTaskList",
                                    Gson().toJson(data)
                                )
                            } catch (e: Exception) {
                                LogUtils.w("tag_gallery", e.message)
                                CrashReporter.instance.report(e)
                            }
                            networkTaskCategoryList = data
                            filterTaskCategoryList(data.tasks, taskListObserver)
                        }
                    }
                })
        } else {
            filterTaskCategoryList(cacheTaskCategoryList?.tasks, taskListObserver)
        }
    }

    private fun filterTaskCategoryList(
        taskCategoryList: List<TaskCategory>?,
        observer: SingleObserver<List<TaskCategory>>
    ) {
        // Each call builds a new Single; taskListObserver ignores the Disposable, so nothing
        // cancels an earlier pass, and passes can finish in any order.
        Single.create<List<TaskCategory>> { emitter ->
            organizeTaskList(taskCategoryList, emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Holds LOADING, SUCCESS or ERROR resources; only refreshTaskCategoryList and taskListObserver
     * write it.
     */
    val taskListLiveData = MutableLiveData<Resource<List<TaskCategory>>>()

    /**
     * @param context
     * @param forceUpdate 是否强制更新
     * @param useCacheDataFirst 是否优先读取缓存
     */
    fun refreshTaskCategoryList(
        context: Context,
        forceUpdate: Boolean,
        useCacheDataFirst: Boolean
    ) {
        LogUtils.d("tag_gallery", "refreshTaskCategoryList, forceUpdate=$forceUpdate,"
                + " listKey=$listKey, useCacheDataFirst=$useCacheDataFirst")
        // A LOADING value blocks further refreshes until a success or error replaces it.
        if (taskListLiveData.value?.isLoading == true) {
            LogUtils.d("tag_gallery", "refreshTaskCategoryList loading return ")
            return
        }
        // Seeding from a cache happens only when nothing is shown yet; with data present the call
        // goes straight to loadTaskCategoryList.
        val existingData = taskListLiveData.value?.data ?: arrayListOf()
        if (existingData.isEmpty()) {
            // LOADING is set only on this first cache-backed path, which is the only state onError
            // turns into ERROR.
            if (useCacheDataFirst && cacheTaskCategoryList == null) {
                taskListLiveData.value = Resource(Status.LOADING, null, null)

                // 读取缓存数据
                val galleryCache = PreviewLoader.getGalleryCache()

                // When the preloaded gallery cache is ready, it is used and loadTaskCategoryList
                // is not called on this path.
                if (galleryCache.ready.get() && galleryCache.categories != null) {
                    val start = System.currentTimeMillis()
                    filterTaskCategoryList(galleryCache.categories?.tasks, taskListObserver)
                    LogUtils.d(
                        "tag_gallery",
                        "refreshTaskCategoryList, dur=${System.currentTimeMillis() - start}"
                    )
                } else {
                    // Otherwise the saved list is read and filtered first so it can appear while
                    // the network loads. Example: empty LiveData, useCacheDataFirst and
                    // forceUpdate true gives LOADING, then SUCCESS with the cached list, then the
                    // server list if it differs.
                    GameApplication.applicationScope.launch {
                        val start = System.currentTimeMillis()
                        cacheTaskCategoryList = readCachedTaskCategoryList(context)
                        LogUtils.d(
                            "tag_data",
                            "refreshTaskCategoryList, cacheTaskCategoryList=$cacheTaskCategoryList"
                        )
                        filterTaskCategoryList(cacheTaskCategoryList?.tasks, taskListObserver)
                        LogUtils.d(
                            "tag_data",
                            "refreshTaskCategoryList, dur=${System.currentTimeMillis() - start}"
                        )

                        // The switch to Main happens after the cache read and filter have started,
                        // so loadTaskCategoryList is always invoked from the main thread.
                        withContext(Dispatchers.Main) {
                            loadTaskCategoryList(context, forceUpdate)
                        }
                    }
                }
            } else {
                loadTaskCategoryList(context, forceUpdate)
            }
        } else {
            loadTaskCategoryList(context, forceUpdate)
        }
    }
}
