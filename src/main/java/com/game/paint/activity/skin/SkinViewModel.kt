package com.game.paint.activity.skin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.game.paint.request.RequestManager
import com.game.paint.utils.LogUtils
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The skin list (SkinActivity) and one skin's detail and apply (SkinDetailActivity).
 */
class SkinViewModel(application: Application) : AndroidViewModel(application) {

    /** The server's skins with lock states set by SkinUnlockManager and the one in use marked. */
    val skinList = MutableLiveData<SkinList?>()
    val loading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> get() = loading
    val isLoadFail = MutableLiveData(false)

    /** The skin of the detail screen. */
    val skinInfo = MutableLiveData<SkinInfo>()
    private val applying = MutableLiveData(false)
    val state = MutableLiveData<SkinViewModelState>()

    sealed class SkinViewModelState {
        data class Success(val status: String) : SkinViewModelState()
        data class Failure(val status: String) : SkinViewModelState()
        object Dismiss : SkinViewModelState()
    }

    fun isApplying(): LiveData<Boolean> = applying

    fun load() {
        loading.value = true
        isLoadFail.value = false
        viewModelScope.launch(Dispatchers.IO) {
            val list = try {
                RequestManager.api.getSkinList().execute().body()?.data
            } catch (e: Exception) {
                LogUtils.w(TAG, "getSkinList failed: $e")
                null
            }
            if (list == null) {
                loading.postValue(false)
                isLoadFail.postValue(true)
                return@launch
            }
            SkinUnlockManager.updateSkinUnlockStates(list.skinList)
            markSelected(list.skinList, SkinEngine.getCurrentSkinId())
            skinList.postValue(list)
        }
    }

    /** Marks the skin in use; the list is re-posted so the rows redraw. */
    fun selectSkin(id: String) {
        val list = skinList.value ?: return
        markSelected(list.skinList, id)
        skinList.value = SkinList(list.skinList)
    }

    private fun markSelected(skins: List<SkinInfo>, id: String) {
        skins.forEach { it.isSelected = it.id == id }
    }

    fun loadSkin(json: String) {
        skinInfo.value = Gson().fromJson(json, SkinInfo::class.java)
    }

    /** The default skin, or a skin without a preview, shows the app's own splash picture. */
    fun isShowingPlaceholder(): Boolean {
        val info = skinInfo.value ?: return true
        return info.isDefaultSkin() || info.preview.isEmpty()
    }

    /**
     * Applies the skin of the detail screen: the default skin at once; any other after its zip is
     * downloaded and unpacked (SkinLoader). Success closes the screen, failure reports its reason.
     */
    fun retry() {
        val info = skinInfo.value ?: return
        if (applying.value == true) return
        if (info.isDefaultSkin()) {
            SkinEngine.resetSkin()
            state.value = SkinViewModelState.Success("success")
            state.value = SkinViewModelState.Dismiss
            return
        }
        applying.value = true
        viewModelScope.launch {
            SkinLoader.download(getApplication(), info.id, info.zipUrl)
            val result = SkinLoader.state.first {
                (it is SkinLoader.DownloadState.Success && it.skinId == info.id) || it is SkinLoader.DownloadState.Failed
            }
            applying.value = false
            if (result is SkinLoader.DownloadState.Success) {
                SkinEngine.applySkin(File(result.skinPath))
                state.value = SkinViewModelState.Success("success")
                state.value = SkinViewModelState.Dismiss
            } else if (result is SkinLoader.DownloadState.Failed) {
                state.value = SkinViewModelState.Failure(result.error)
            }
        }
    }

    companion object {
        private const val TAG = "SkinViewModel"
    }
}
