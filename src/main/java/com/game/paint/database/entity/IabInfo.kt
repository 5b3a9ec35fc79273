/*
 * Holds one purchase record (SKU id, token, order id and two integer flags), mapped by LoganSquare
 * to snake_case JSON keys and Serializable so it can be passed as a whole.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.io.Serializable

@JsonObject
data class IabInfo(
    @JsonField(name = ["sku_id"])
    var id:String="",
    @JsonField(name = ["purchase_token"])
    var purchaseToken:String="",
    @JsonField(name = ["auto_renewing"])
    var autoRenewing:Int=0,
    @JsonField(name = ["purchase_state"])
    var purchaseState:Int=0,
    @JsonField(name = ["order_id"])
    var orderId:String=""
):Serializable
