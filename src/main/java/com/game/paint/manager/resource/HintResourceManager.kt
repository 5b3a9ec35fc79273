package com.game.paint.manager.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.manager.HintManager
import com.game.paint.utils.PalGamesPrefs

/**
 * The player's hint count, kept in PalGamesPrefs and published as LiveData. A new player starts
 * with HintManager.DEFAULT_HINT_LIMIT hints; the count never goes below zero.
 */
class HintResourceManager {
    private val countLive = MutableLiveData<Int>()

    init {
        countLive.postValue(currentCount())
    }

    private fun currentCount(): Int = PalGamesPrefs.getInt(HINT_COUNT_KEY, HintManager.DEFAULT_HINT_LIMIT)

    @Synchronized
    private fun store(count: Int) {
        val value = count.coerceAtLeast(0)
        PalGamesPrefs.putInt(HINT_COUNT_KEY, value)
        countLive.postValue(value)
    }

    @Synchronized
    fun add(count: Int) {
        store(currentCount() + count)
    }

    @Synchronized
    fun consume(count: Int) {
        store(currentCount() - count)
    }

    fun reset() {
        store(HintManager.DEFAULT_HINT_LIMIT)
    }

    fun getCountLive(): LiveData<Int> = countLive

    companion object {
        const val HINT_COUNT_KEY = "PalGames_prefHintCount"
    }
}
