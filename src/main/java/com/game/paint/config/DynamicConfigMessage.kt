/*
 * Gives out rotating texts for the loading and completion pages. The message set is fetched once
 * from AppConfigHolder and kept in memory. For each page type, a counter saved in
 * ConfigPreferenceStore picks the next text and is then incremented, so the rotation carries on
 * across calls.
 */
package com.game.paint.config

import com.game.paint.BuildConfig
import com.game.paint.datastore.ConfigPreferenceStore
import kotlinx.coroutines.flow.first

object DynamicConfigMessage {

    const val loadingMessageIndexKey = "LoadingMessageIndex"
    const val completionMessageIndexKey = "CompletionMessageIndex"
    const val loadingPageType = "loading_page"
    const val completionPageType = "completion_page"

    /**
     * Set only after a fetch returns something; a null result means the next call fetches again.
     */
    private var cachedMessage: MindFulOrCompletionMessage? = null

    /**
     * Returns the next message for the page type, cycling through the configured list with a stored index.
     */
    suspend fun getMindFulOrCompletionMessage(pageType : String?):String? {
        // When the store build flag is off, this returns an empty string without touching the
        // config or the counters.
        if (!BuildConfig.storeEnabled) {
            return ""
        }
        if (cachedMessage == null) {
            cachedMessage = AppConfigHolder.getConfig().getMindFulOrCompletionMessage()
        }
        val message = cachedMessage ?: return null
        if (pageType== loadingPageType){
            val loadingTexts = message.loadingTexts ?: emptyList()
            if(loadingTexts.isEmpty()) return ""
            // With 3 loading texts and a stored index of 4, 4 % 3 = 1 picks the second text, and 5
            // is saved.
            val index = ConfigPreferenceStore.read(loadingMessageIndexKey, 0).first()
            ConfigPreferenceStore.save(loadingMessageIndexKey,index+1)
            return loadingTexts[index % loadingTexts.size]
        }
        if (pageType== completionPageType){
            val completionTexts = message.completionTexts ?: emptyList()
            if(completionTexts.isEmpty()) return ""
            val index = ConfigPreferenceStore.read(completionMessageIndexKey, 0).first()
            ConfigPreferenceStore.save(completionMessageIndexKey,index+1)
            return completionTexts[index % completionTexts.size]
        }


        // A null or unrecognized page type gives null.
        return null
    }


}
