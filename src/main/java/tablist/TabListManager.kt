package tablist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.tab.TabInfo

/** Publishes the home screen's tab list (every TabInfo, in order). */
object TabListManager {
    private val tabsLiveData = MutableLiveData<List<TabInfo>>()

    fun getTabsLiveData(): LiveData<List<TabInfo>> = tabsLiveData

    fun loadTabs() {
        val tabs = TabInfo.entries.toList()
        if (tabsLiveData.value != tabs) {
            tabsLiveData.value = tabs
        }
    }
}
