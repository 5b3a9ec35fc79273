/*
 * Collects SkinEngine.skinState while the activity is started and calls the subclass's applySkin
 * only when the skin id changes.
 */
package com.game.paint.activity

import android.os.Bundle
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

abstract class BaseSkinActivity : BaseActivity() {

    /**
     * Null at first, so the first emission triggers applySkin unless its id is also null.
     */
    private var skinId: String? = null

    abstract fun applySkin(skinState: SkinState)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without login enabled, or on a low-end device, nothing is collected and applySkin is
        // never called from here.
        if (BuildConfig.loginEnabled && !DeviceUtils.isLowEndDevice(this)) {
            lifecycleScope.launch {
                // Collection stops when the activity stops and restarts on the next start.
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    SkinEngine.skinState.collectLatest {
                        val newSkinId = it.skinId
                        if (newSkinId != skinId) {
                            skinId = newSkinId
                            LogUtils.d("SkinChange", "SkinActivity change skin")
                            applySkin(it)
                        }
                    }
                }
            }
        }
    }
}
