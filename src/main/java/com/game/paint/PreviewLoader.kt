/*
 * Prefetches gallery and daily content into caches held in the companion object and shared by the
 * whole process. Screens read them through getDailyCache and getGalleryCache. Both loaders use
 * blocking Retrofit execute calls, so they must run off the main thread. Each loader returns at
 * once when its done flag is set, and catches and logs every exception. A failed or empty response
 * sets no done flag, so a later call tries again.
 */
package com.game.paint

import com.game.paint.config.AppConfigHolder
import com.game.paint.data.ModuleContentItems
import com.game.paint.request.RequestManager
import com.game.paint.request.ResultData
import com.game.paint.tasklist.TaskCategoryList
import com.game.paint.utils.LogUtils
import retrofit2.Response

class PreviewLoader {

    companion object {

        fun getDailyCache(): ModuleCache {
            return dailyCache
        }

        fun getGalleryCache(): TaskListState {
            return galleryCache
        }

        private val galleryCache = TaskListState()
        private val dailyCache: ModuleCache = ModuleCache()

        fun preloadGallery() {
            loadGalleryData()
        }

        private fun loadGalleryData() {
            // ready is set only after the first category's list is stored. A call that failed
            // partway therefore leaves it false for a retry.
            if (getGalleryCache().ready.get()) return
            try {
                val start = System.currentTimeMillis()
                LogUtils.i("tag_gallery", "previewGalleryLoadData start")
                val api = RequestManager.instance.api()
                var categories: TaskCategoryList? = null
                var categoryResponse: Response<ResultData<TaskCategoryList>>
                categoryResponse = api.getLibraryTaskList2("").execute()
                if (categoryResponse.isSuccessful() && categoryResponse.body() != null) {
                    categories = categoryResponse.body()!!.data
                    // Only the first category's list is prefetched. An empty or null category list
                    // leaves the gallery cache unchanged.
                    val category = categories?.tasks?.firstOrNull()
                    if (categories != null && category != null) {
                        LogUtils.i("tag_gallery", "previewGalleryLoadData cache category")
                        // Categories are cached before the list request. If that request fails,
                        // they stay cached while ready remains false.
                        getGalleryCache().categories = categories
                        // A null category key is requested as an empty string. The same empty
                        // string is kept as categoryId.
                        val key: String = category.key ?: ""
                        var tagTaskListResponse =
                            RequestManager.instance.api().getPaintingTaskList2(key, 1, 50).execute()
                        if (tagTaskListResponse.isSuccessful() && tagTaskListResponse.body() != null) {
                            val list = tagTaskListResponse.body()!!
                                .data
                            if (list != null) {
                                LogUtils.i("tag_gallery", "previewGalleryLoadData cache first category list " + key)
                                getGalleryCache().briefs = list
                                getGalleryCache().categoryId = category.key ?: ""
                                getGalleryCache().ready.set(true)
                            }
                        }
                    }
                }
                LogUtils.i("tag_gallery", "previewGalleryLoadData end dur=" + (System.currentTimeMillis() - start))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                LogUtils.e("tag_gallery", "previewGalleryLoadData failure")
                LogUtils.logException(e)
            }
        }

        fun loadDailyData() {
            // Daily content loads only when the build flag and the remote config both allow it,
            // and only if it has not loaded yet.
            if (!BuildConfig.analyticsEnabled) {
                return
            }
            if (!AppConfigHolder.config().isEnabled) {
                return
            }
            if (getDailyCache().dailyLoaded.get()) {
                return
            }
            try {
                val start = System.currentTimeMillis()
                LogUtils.i("tag_daily", "previewLoadDailyData start")
                val api = RequestManager.instance.api()
                var dailyItems: ModuleContentItems? = null
                var dailyResponse: Response<ResultData<ModuleContentItems>>
                dailyResponse = api.getModuleItems("QT6IVy_v5N", 1, 50).execute()
                if (dailyResponse.isSuccessful && dailyResponse.body() != null) {
                    dailyItems = dailyResponse.body()!!.data
                    // Only non-null data marks the daily cache loaded. A successful response with
                    // no data leaves the flag false, so the next call retries.
                    if (dailyItems != null) {
                        LogUtils.i("tag_daily", "previewLoadDailyData success")
                        getDailyCache().dailyLoaded.set(true)
                        getDailyCache().dailyItems = dailyItems
                    }
                }
                LogUtils.i("tag_daily", "previewLoadDailyData end dur=" + (System.currentTimeMillis() - start))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                LogUtils.e("tag_daily", "previewLoadDailyData failure")
            }
        }
    }
}
