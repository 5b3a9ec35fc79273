/*
 * Holds the observable state for a theme screen: the selected banner theme, the loading, download
 * and ready flags, and the progress text. It also offers helpers that build resource strings from
 * that state. hasProgress follows progress and is true only while the progress text is non-empty.
 */
package com.game.paint.activity.theme

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.banner.BannerInfoTheme

class ThemeViewModel(context: Application) : AndroidViewModel(context) {
    private val application = context
    
    val themeInfo = MutableLiveData<BannerInfoTheme?>()
    val loadingFlag = MutableLiveData(false)
    val downloadingFlag = MutableLiveData(false)
    val readyFlag = MutableLiveData(false)
    val progress = MutableLiveData("")
    val progressSize = MutableLiveData("0")
    
    val hasProgress = progress.map { value ->
            value.isNotEmpty()
        }

    /**
     * Reads the hint number from the current theme on each access; a null theme passes null into
     * the format.
     */
    val themeHint: String
        get() = application.resources.getString(R.string.theme_hint_number, themeInfo.value?.hintNumber)

    fun formatProgress(progress: String, progressSize: String): String {
        return application.resources.getString(R.string.theme_progress, progress, progressSize)
    }
}
