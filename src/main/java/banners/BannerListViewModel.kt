package banners

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.banner.BannerInfoList
import com.game.paint.manager.resource.Resource
import com.game.paint.request.RequestManager
import com.game.paint.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The Daily tab's banners from the content server (coloring/getBannerData). */
class BannerListViewModel(application: Application) : AndroidViewModel(application) {

    private val banners = MutableLiveData<Resource<BannerInfoList>>()

    /** Starts a load (unless one is running) and gives the banners' state. */
    fun loadBanners(): LiveData<Resource<BannerInfoList>> {
        if (banners.value?.isLoading == true) return banners
        banners.value = Resource.loading(banners.value?.data)
        RequestManager.api.getBannerData().enqueue(object : Callback<ResultData<BannerInfoList>> {
            override fun onResponse(call: Call<ResultData<BannerInfoList>>, response: Response<ResultData<BannerInfoList>>) {
                val data = response.body()?.data
                banners.value = if (response.isSuccessful && data != null) {
                    Resource.success(data)
                } else {
                    Resource.errorOf("no banners", null)
                }
            }

            override fun onFailure(call: Call<ResultData<BannerInfoList>>, t: Throwable) {
                banners.value = Resource.errorWithThrowable(t.message, null, t)
            }
        })
        return banners
    }
}
