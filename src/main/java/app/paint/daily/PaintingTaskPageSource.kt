/*
 * Feeds a paged list of daily painting briefs for one module, taken from a preview cache or from
 * the server's getModuleItems endpoint. loadInitial serves page 1 and uses cached preview items at
 * most once; loadAfter fetches the later pages. Both drop briefs that are undated or dated after
 * the server's current day, then insert month header briefs before month runs. Loads block on
 * Retrofit's execute, and any failure returns an empty page that still names the next key. Paging
 * runs forward only.
 */
package app.paint.daily

import androidx.paging.PageKeyedDataSource
import com.game.paint.PreviewLoader
import com.game.paint.data.ModuleContentItems
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.request.RequestManager
import com.game.paint.request.ResultData
import com.game.paint.utils.DateFormatter
import com.game.paint.utils.LogUtils
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaintingTaskPageSource(private val moduleKey: String) :
    PageKeyedDataSource<Int, PaintingTaskBrief>() {

    companion object {
        private val TAG: String = PaintingTaskPageSource::class.java.simpleName
        /**
         * Two briefs belong to the same month only when both their year and their month match.
         */
        private val PaintingTaskBrief.yearMonth get() = year to month

        // Entries with a blank date, or dated after the given date, are filtered out
        private fun isFutureBrief(
            format: SimpleDateFormat,
            date: Date,
            brief: PaintingTaskBrief
        ): Boolean {
            // A date string parses to midnight of that day, so a brief dated today is not after
            // the current server time and is kept, while a brief dated tomorrow is removed. A
            // non-blank date that cannot be parsed throws, and the caller's catch then returns an
            // empty page.
            if (brief.date.isNotBlank()) {
                val dailyDate = format.parse(brief.date)
                return dailyDate != null && dailyDate.after(date)
            }
            return true
        }

        /**
         * Same test as isFutureBrief; loadAfter calls it with a default-locale formatter, while
         * processAndReturnData uses a US-locale one.
         */
        private fun isFutureItem(
            format: SimpleDateFormat,
            date: Date,
            item: PaintingTaskBrief
        ): Boolean {
            if (item.date.isNotBlank()) {
                val dailyDate = format.parse(item.date)
                return dailyDate != null && dailyDate.after(date)
            }
            return true
        }
    }

    /**
     * Builds the page-1 list: removes dated-out briefs, inserts month headers, gives every
     * resulting entry moduleKey as its listKey, passes each to PaintingTaskHelper.save and reports
     * key + 1 as the next page.
     */
    private fun processAndReturnData(
        data: ModuleContentItems,
        key: Int,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, PaintingTaskBrief>
    ) {
        // Today comes from server time, and currDateStr must equal a brief's date string exactly
        // for the today check below to match.
        val currDate = Date(DateFormatter.serverTimeMillis)
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val currDateStr = dateFormatter.format(currDate)

        // This mutates data.items in place, including a list taken from the preview cache.
        data.items.removeAll { item -> isFutureBrief(dateFormatter, currDate, item) }

        // 按日期分组处理
        var lastMonth: Pair<String?, String?>? = null
        val newItemList = mutableListOf<PaintingTaskBrief>()
        // Example with today in June: today, June 3, May 30 becomes today, June header, June 3,
        // May header, May 30. If the first brief were June 5 instead, the list would start June
        // header, June 5.
        data.items.forEachIndexed { index, item ->
            val itemMonth = item.yearMonth

            // 第一个元素特殊处理
            if (index == 0) {
                // 如果是当日时间，不添加头部
                if (item.date == currDateStr) {
                    newItemList.add(item)
                    // 如果是当日时间，且非最后一天，需添加头部
                    if (data.items.size >= 2 && data.items[1].yearMonth == itemMonth) {
                        newItemList.add(PaintingTaskBrief("", date = item.date)) // 当日头部
                    }
                } else {
                    newItemList.add(PaintingTaskBrief("", date = item.date)) // 普通头部
                    newItemList.add(item)
                }
            } else {
                // 非第一个元素：检查月份分隔
                if (itemMonth != lastMonth) {
                    // 查找同月头部是否已存在
                    val headerExists = newItemList.any {
                        it.yearMonth == itemMonth && it.id.isEmpty()
                    }

                    if (!headerExists) {
                        newItemList.add(PaintingTaskBrief("", date = item.date)) // 月头部
                    }
                }
                newItemList.add(item)
            }

            lastMonth = itemMonth
        }

        newItemList.forEach {
            it.listKey = moduleKey
            PaintingTaskHelper.save(it)
        }
        LogUtils.i(TAG, "processAndReturnData items.size=${newItemList.size}")
        // Previous key 0 and next key key + 1, which is 2 for page 1; loadBefore delivers nothing
        // for key 0.
        callback.onResult(newItemList, 0, key + 1)
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, PaintingTaskBrief>
    ) {
        // not supported
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, PaintingTaskBrief>
    ) {
        val key = params.key
        val size = params.requestedLoadSize
        LogUtils.d(TAG, "loadAfter -> key: $key, size: $size")
        val items: ArrayList<PaintingTaskBrief> = ArrayList()
        try {
            val response: Response<ResultData<ModuleContentItems>> =
                RequestManager.api.getModuleItems(moduleKey, key, size)
                    .execute()
            if (!response.isSuccessful) {
                LogUtils.w(TAG, "PaintDailyPageKeyedDataSource.onFailure " + response.message())
                // A failed page still advances the key, so the next loadAfter asks for the
                // following page instead of retrying this one.
                callback.onResult(items, key + 1)
            } else {
                val resultData: ResultData<ModuleContentItems>? = response.body()
                if (resultData == null) {
                    LogUtils.i(TAG, "Null request response")
                    callback.onResult(items, key + 1)
                } else {
                    val data = resultData.data
                    LogUtils.i(TAG, "PaintDailyPageKeyedDataSource.data: $data")
                    if (data != null) {
                        val currDate = Date(DateFormatter.serverTimeMillis)
                        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                        data.items.removeAll { item -> isFutureItem(dateFormatter, currDate, item) }

                        // Seeding lastMonth with the first brief's month leaves the page's leading
                        // month without a header here; lastMonth changes only when a header is
                        // added.
                        var lastMonth = data.items.firstOrNull()?.yearMonth
                        data.items.forEachIndexed { index, item ->
                            if (item.yearMonth != lastMonth) {
                                // Any brief of that month already on this page counts, header or
                                // not, so each month is headed at most once per page.
                                val headerExists = items.any {
                                    it.yearMonth == item.yearMonth
                                }
                                if (!headerExists) {
                                    items.add(PaintingTaskBrief("", date = item.date)) // 月头部
                                    lastMonth = item.yearMonth
                                }
                            }
                            items.add(item)

                            if (index == 0 && data.items.size >= 2 && data.items[1].yearMonth == item.yearMonth
                            ) {
                                val headerExists = items.any {
                                    it.yearMonth == item.yearMonth
                                }
                                if (!headerExists) {
                                    items.add(PaintingTaskBrief("", date = item.date)) // 月头部
                                }

                            }

                        }

                    }
                    callback.onResult(items, key + 1)
                }
            }
        } catch (e: Exception) {
            // The exception is logged; the page just comes back empty.
            LogUtils.e(TAG, "loadAfter exception", e)
            callback.onResult(emptyList(), key + 1)
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, PaintingTaskBrief>
    ) {
        val size = params.requestedLoadSize
        LogUtils.i(TAG, "loadInitial -> size: $size")
        try {
            // The cached value is used only when dailyLoaded is set and dailyLoading is not.
            var data = PreviewLoader.getDailyCache().dailyItems
            // Preview data is served at most once. dailyLoading is set and dailyItems cleared
            // before processing, so any later loadInitial goes to the server.
            if (PreviewLoader.getDailyCache().dailyLoaded.get() && !PreviewLoader.getDailyCache().dailyLoading.get() && data != null) {
                LogUtils.w("tag_daily", "loadInitial -> usePreviewData")
                PreviewLoader.getDailyCache().dailyLoading.set(true)
                PreviewLoader.getDailyCache().dailyItems = null
                processAndReturnData(data, 1, callback)
            } else {
                LogUtils.i(TAG, "loadInitial -> useServiceData")
                val response: Response<ResultData<ModuleContentItems>> =
                    RequestManager.api.getModuleItems(moduleKey, 1, size)
                        .execute()
                if (!response.isSuccessful) {
                    LogUtils.w(TAG, "PaintDailyPageKeyedDataSource.onFailure " + response.message())
                    // An empty page with previous key 0 and next key 2, the same keys as a
                    // successful page 1, so loadAfter can still continue.
                    callback.onResult(emptyList(), 0, 2)
                } else {
                    val resultData: ResultData<ModuleContentItems>? = response.body()
                    if (resultData == null) {
                        LogUtils.i(TAG, "Null request response")
                        callback.onResult(emptyList(), 0, 2)
                    } else {
                        data = resultData.data
                        LogUtils.i(TAG, "PaintDailyPageKeyedDataSource.data: $data")
                        if (data != null) {
                            processAndReturnData(data, 1, callback)
                        } else {
                            callback.onResult(emptyList(), 0, 2)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "loadInitial exception", e)
            // Covers failures such as network errors and unparseable dates; the list starts empty
            // but can still page forward from 2.
            callback.onResult(emptyList(), 0, 2)
        }
    }
}
