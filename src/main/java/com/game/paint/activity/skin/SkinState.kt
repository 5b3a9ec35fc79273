/*
 * Skin record mapped from Firestore, where stored fields that the class lacks are ignored.
 */
package com.game.paint.activity.skin

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class SkinState(
    val skinId: String? = "defaultSkin",
    val type: String? = "1",
    val colorMap: Map<String, Int>,
    val imageMap: Map<String, String>
)
