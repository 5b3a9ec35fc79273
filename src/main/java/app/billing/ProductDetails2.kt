package app.billing

import app.billing.BillingConstants.ProductTypes

data class ProductDetails2(
    val productId: String,
    val name: String,
    val description: String,
    val productType: String,
    val title: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
    val additional: Any? = null, // 추가로 필요한 데이터 넣기
) {
    data class SubscriptionOfferDetails(
        val basePlanId: String, // 기본 요금제 ID
        val offerId: String?, // 기본 요금제 제외 다른 요금제
        val offerTags: List<String>, // 클라이언트에 노출되어야 할 태그
        val offerToken: String,
        val pricingPhases: PricingPhases, // 가격 정보
    )

    data class PricingPhases(
        val pricingPhaseList: List<PricingPhase>,
    )

    data class PricingPhase(
        val billingCycleCount: Int,
        val billingPeriod: String,
        val formattedPrice: String, // 판매가
        val priceAmountMicros: Long, // 판매가 Amount
        val priceCurrencyCode: String,
        val recurrenceMode: Int,
    )

    data class OneTimePurchaseOfferDetails(
        val formattedPrice: String, // 판매가
        val priceAmountMicros: Long, // 판매가 Amount
        val priceCurrencyCode: String,
    )

    // index of the first digit and the index just past the last digit in formattedPrice
    val digitIndexRange: Pair<Int, Int>
        get() {
            /**
             * Example: "₩1,200" gives (1, 6): the digits run from index 1 up to, not including, 6.
             */
            val startIndex = formattedPrice?.indexOfFirst { it.isDigit() } ?: -1
            val endIndex = formattedPrice?.indexOfLast { it.isDigit() } ?: -1
            /**
             * With no digit at all the pair becomes (0, length), so it covers the whole string. A
             * null formattedPrice gives (0, 0).
             */
            return (if (startIndex == -1) 0 else startIndex) to (if (endIndex == -1) {
                formattedPrice?.length ?: 0
            } else {
                endIndex + 1
            })
        }

    // for subscriptions the most expensive pricing phase of the selected offer is used
    val formattedPrice: String?
        get() {
            // Any productType other than inApp or subs yields null.
            return when (productType) {
                ProductTypes.inApp -> {
                    oneTimePurchaseOfferDetails?.formattedPrice
                }

                ProductTypes.subs -> {
                    subscriptionOfferDetails?.let {
                        val best = it.firstOrNull()
                        best?.pricingPhases?.let {
                            // Ties keep the first phase in list order. An empty phase list, or no
                            // offer at all, yields null.
                            val best2 = it.pricingPhaseList.maxByOrNull { phase -> phase.priceAmountMicros }
                            best2?.formattedPrice
                        }
                    }
                }

                else -> null
            }
        }

    val priceAmountMicros: Long?
        get() {
            return when (productType) {
                ProductTypes.inApp -> {
                    oneTimePurchaseOfferDetails?.priceAmountMicros
                }

                ProductTypes.subs -> {
                    subscriptionOfferDetails?.let {
                        val best = it.firstOrNull()
                        best?.pricingPhases?.let {
                            // Uses the same offer and phase choice as formattedPrice, so the
                            // amount matches the displayed price.
                            val best2 = it.pricingPhaseList.maxByOrNull { phase -> phase.priceAmountMicros }
                            best2?.priceAmountMicros
                        }
                    }
                }

                else -> null
            }
        }

    val priceCurrencyCode: String?
        get() {
            return when (productType) {
                ProductTypes.inApp -> {
                    oneTimePurchaseOfferDetails?.priceCurrencyCode
                }

                ProductTypes.subs -> {
                    subscriptionOfferDetails?.let {
                        val best = it.firstOrNull()
                        best?.pricingPhases?.let {
                            // Must stay in step with the other two price getters, or the currency
                            // could come from a different phase.
                            val best2 = it.pricingPhaseList.maxByOrNull { phase -> phase.priceAmountMicros }
                            best2?.priceCurrencyCode
                        }
                    }
                }

                else -> null
            }
        }

    /**
     * The label reads "ProductDetails", not the class name.
     */
    override fun toString(): String =
        "ProductDetails(productId=$productId, name=$name, description=$description, productType=$productType, " +
            "title=$title, oneTimePurchaseOfferDetails=$oneTimePurchaseOfferDetails, " +
            "subscriptionOfferDetails=$subscriptionOfferDetails, additional=$additional)"
}
