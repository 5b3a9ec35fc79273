/*
 * Base for fragments that restyle themselves from SkinEngine.skinState. When login is enabled and
 * the device is not restricted, each new view starts a collector tied to the view's lifecycle. The
 * collector runs while the view is at least STARTED and calls onSkinChanged only when the skin id
 * differs from the one delivered last.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.game.paint.BuildConfig
import com.game.paint.activity.skin.SkinEngine
import com.game.paint.activity.skin.SkinState
import com.game.paint.utils.DeviceUtils
import com.game.paint.utils.LogUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class BaseSkinFragment : BaseMainFragment() {
    /**
     * This field outlives the view; it is cleared for each new view so that view gets an
     * onSkinChanged call for the current skin.
     */
    private var skinId: String? = null
    protected abstract fun onSkinChanged(state: SkinState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        skinId = null

        if (BuildConfig.loginEnabled) {
            if (!DeviceUtils.isRestrictedDevice(requireActivity())) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Collection is cancelled on stop and restarted on start; if the flow then
                    // emits the same skin again, the skinId check below suppresses a repeat
                    // onSkinChanged.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        SkinEngine.skinState
                            .collectLatest {
                                if (it.skinId == skinId) {
                                    // 皮肤没变的时候，不触发此回调
                                    return@collectLatest
                                }
                                // Stored before the callback so the next emission is compared with
                                // this one.
                                skinId = it.skinId
                                LogUtils.d("SkinChange", "SkinFragment change skin")
                                onSkinChanged(it)
                            }
                    }
                }
            }
        }
    }
}
