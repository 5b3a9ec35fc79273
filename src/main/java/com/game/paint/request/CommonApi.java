/*
 * Declares the HTTP GET endpoints that fetch coloring categories, painting lists, module items,
 * banners, skins and server variables, each returning a ResultData wrapper around its payload
 * type. The default methods ending in 2 fill some query arguments from shared app state through
 * the helpers in DefaultImpls. In those helpers each bit of an integer mask picks one argument to
 * replace with its default before the call goes on to the declared endpoint.
 */
package com.game.paint.request;

import com.game.paint.activity.skin.SkinList;
import com.game.paint.banner.BannerInfoList;
import com.game.paint.config.AppConfigHolder;
import com.game.paint.data.ModuleContentItems;
import com.game.paint.data.PaintingTaskBriefList;
import com.game.paint.data.ServerData;
import com.game.paint.tasklist.TaskCategoryList;
import com.game.paint.utils.UtilsKt;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommonApi {
    /**
     *获取栏目-模块数据
     */
    @GET("coloring/getCateList")
   Call<ResultData<TaskCategoryList>> getLibraryTaskList(@Query("cateListKey")String cateListKey, @Query("live")int live);

    /**
     * 获取栏目图集列表
     */
    @GET("coloring/getResourceListByCateKey")
    Call<ResultData<PaintingTaskBriefList>> getPaintingTaskList(@Query("cateKey")String cateKey,
                                                                @Query("pageNum")int pageNum,
                                                                @Query("pageSize")int pageSize,
                                                                @Query("live")int live,
                                                                @Query("isNew")boolean showNewTag);

    /**
     *获取模块内容数据
     */
    @GET("coloring/getModuleItems")
   Call<ResultData<ModuleContentItems>> getModuleItems(@Query("moduleKey")String moduleKey, @Query("pageNum")int pageNum,
                                                       @Query("pageSize")int pageSize);

    /**
     * 请求轮播图数据
     */
    @GET("coloring/getBannerData")
    Call<ResultData<BannerInfoList>> getBannerData();

    /**
     * 请求皮肤列表
     */
    @GET("coloring/getSkinList")
    Call<ResultData<SkinList>> getSkinList();

    /**
     * 请求服务端变量
     */
    @GET("coloring/getServerData")
    Call<ResultData<ServerData>> getServerData();

    /**
     * getLibraryTaskList with the current live value.
     */
    @SuppressWarnings("unchecked")
    default Call<ResultData<TaskCategoryList>> getLibraryTaskList2(String cateListKey) {
        // Mask 2 selects the live argument, so the 0 passed here is replaced by UtilsKt.getLive().
        return DefaultImpls.getLibraryTaskList$default(this, cateListKey, 0, 2, null);
    }

    /**
     * getPaintingTaskList with the current live and showNewTag values.
     */
    @SuppressWarnings("unchecked")
    default Call<ResultData<PaintingTaskBriefList>> getPaintingTaskList2(String cateKey, int pageNum, int pageSize) {
        // Mask 24 is 8 plus 16, so live and showNewTag are replaced while pageNum and pageSize
        // pass through as given.
        return DefaultImpls.getPaintingTaskList$default(this, cateKey, pageNum, pageSize, 0, false, 24, null);
    }

    /**
     * Default-argument helpers; bits in {@code mask} mark arguments to be replaced by their defaults.
     */
    final class DefaultImpls {
        /**
         * Only bit 2, which stands for live, is checked; any other bits in mask have no effect.
         */
        public static Call getLibraryTaskList$default(CommonApi commonApi, String cateListKey, int live, int mask, Object superCall) {
            // A non-null superCall is rejected, so callers always pass null.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLibraryTaskList");
            } else {
                if ((mask & 2) != 0) {
                    live = UtilsKt.getLive();
                }
                // Forwards to the Retrofit endpoint, so the returned Call has not run yet and the
                // caller must execute or enqueue it.
                return commonApi.getLibraryTaskList(cateListKey, live);
            }
        }

        /**
         * Bits 2, 4, 8 and 16 stand for pageNum, pageSize, live and showNewTag; for example, mask
         * 6 sends page 1 with 100 items and keeps the given live and tag values.
         */
        public static Call getPaintingTaskList$default(
                CommonApi commonApi,
                String cateKey,
                int pageNumParam,
                int pageSizeParam,
                int liveParam,
                boolean showNewTag,
                int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPaintingTaskList");
            }
            if ((mask & 2) != 0) {
                pageNumParam = 1;
            }
            if ((mask & 4) != 0) {
                pageSizeParam = 100;
            }
            if ((mask & 8) != 0) {
                liveParam = UtilsKt.getLive();
            }
            if ((mask & 16) != 0) {
                // Read from the current app config on every call, so a config change takes effect
                // on the next request.
                showNewTag = AppConfigHolder.Companion.getConfig().isShowNewTag();
            }
            return commonApi.getPaintingTaskList(cateKey, pageNumParam, pageSizeParam, liveParam, showNewTag);
        }

        /**
         * Mask bits 2 and 4 default pageNum to 1 and pageSize to 100, so mask 6 requests the first
         * page of 100 items for moduleKey.
         */
        public static Call getModuleItems$default(
                CommonApi commonApi,
                String moduleKey,
                int pageNumParam,
                int pageSize,
                int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getModuleItems");
            }
            if ((mask & 2) != 0) {
                pageNumParam = 1;
            }
            if ((mask & 4) != 0) {
                pageSize = 100;
            }
            return commonApi.getModuleItems(moduleKey, pageNumParam, pageSize);
        }
    }
}
