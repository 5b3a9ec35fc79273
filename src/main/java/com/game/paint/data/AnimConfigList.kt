/*
 * Describes an animation document read from JSON, holding its canvas size and layers, and picks
 * which layer indices may play given the sections already executed.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class AnimConfigList(
    @JsonField(name = ["version"])
    var version: Int = 1,

    @JsonField(name = ["width"])
    var width: Int = 2048,

    @JsonField(name = ["height"])
    var height: Int = 2048,

    @JsonField(name = ["layers"])
    var layers: List<AnimConfig> = emptyList()
) {

    /**
     * Returns indices in layer order: a layer with no sections always qualifies, otherwise all its
     * sections must appear in executedSectionList, e.g. sections [2,5] with executed [1,2,5]
     * passes, [2,6] fails.
     */
    fun filterExecutedLayers(executedSectionList: List<Int>): List<Int> {
        val validLayers = mutableListOf<Int>()
        layers.forEach { animConfig ->
            if (animConfig != null) {
                if (animConfig.section.isEmpty()) {
                    validLayers.add(animConfig.index)
                    return@forEach
                }
                val sectionList = animConfig.section
                // Keep only layers whose sections have all been executed
                val validAnim = sectionList.all {
                    executedSectionList.contains(it)
                }
                if (validAnim) {
                    validLayers.add(animConfig.index)
                }
            }
        }
        return validLayers
    }

}
