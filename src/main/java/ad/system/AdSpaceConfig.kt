/*
 * Holds one scene's ad type, show cap, minimum interval in seconds and load timeout in seconds, as
 * stored in AdSpace.configs.
 */
package ad.system

data class AdSpaceConfig(
    val adType: String = "",
    val adName: String,
    val frequency: Int = 1,
    val intervalSeconds: Long? = null,
    val timeoutSecond: Int? = null
){
    override fun toString(): String {
        return "AdSpaceConfig(adType=$adType, adName=$adName, freq=$frequency, intervalSeconds=$intervalSeconds, timeoutSecond=$timeoutSecond)"
    }
}
