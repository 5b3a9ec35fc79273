/*
 * Keeps no state of its own: the unlimited-hints flag is read from HintManager's LiveData and
 * written back through HintManager with the application context.
 */
package painting.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.game.paint.manager.HintManager

/**
 * Hint count and the unlimited-hints purchase, over HintManager.
 */
class HintViewModel(application: Application) : AndroidViewModel(application) {

    val unlimitedHintLiveData: LiveData<Boolean> get() = HintManager.unlimitedHintsLive

    fun setUnlimitedHint(enabled: Boolean) {
        HintManager.setUnlimitedHints(getApplication(), enabled)
    }
}
