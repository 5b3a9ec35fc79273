/*
 * Fronts a hint counter and a periodic hint reward source, plus an unlimited-hints flag kept in
 * preferences and mirrored in unlimitedHintsLive. Rewards reach the counter through refillHints
 * and then addHints.
 */
package com.game.paint.manager

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.game.paint.manager.resource.HintResourceManager
import com.game.paint.manager.resource.PeriodicalHintManager
import com.game.paint.utils.PalGamesPrefs

object HintManager {
    const val DEFAULT_HINT_LIMIT: Int = 3
    const val MIN_HINT_STEP: Int = 1
    private val hintResources: HintResourceManager by lazy { HintResourceManager() }
    private val hintRewards: PeriodicalHintManager by lazy { PeriodicalHintManager() }
    val unlimitedHintsLive = MutableLiveData<Boolean>()

    init {
        // Posts the stored flag on first use of the object, reading it without a Context.
        unlimitedHintsLive.postValue(PalGamesPrefs.getBoolean("PalGames_prefGrantUnlimitedHints"))
    }

    fun addHints(count: Int) {
        if (count <= 0) {
            return
        }
        hintResources.add(count)
    }

    fun refillHints() {
        // A daily count of zero or less is dropped by addHints.
        addHints(hintRewards.consumeDailyHintCount())
    }

    fun getHintCountLive() = hintResources.getCountLive()

    fun resetHints() {
        hintResources.reset()
    }

    fun setUnlimitedHints(context: Context, enabled: Boolean) {
        // The preference write and save happen only on a change, but the live value is posted
        // every time.
        if (PalGamesPrefs.getBoolean(context, "PalGames_prefGrantUnlimitedHints") != enabled) {
            PalGamesPrefs.putBoolean(context, "PalGames_prefGrantUnlimitedHints", enabled)
            SaveGameDataManager.save(context, "app_type_shared_preference")
        }
        unlimitedHintsLive.postValue(enabled)
    }

    fun consumeHints(count: Int) {
        // Zero still reaches consume; only negative counts are ignored.
        if (count < 0) {
            return
        }
        hintResources.consume(count)
    }

    fun applyHintReward(enabled: Boolean, hintIncrement: Int) {
        // The reward settings are applied before the refill reads the daily count.
        hintRewards.setHintEnabled(enabled, hintIncrement)
        refillHints()
    }

}
