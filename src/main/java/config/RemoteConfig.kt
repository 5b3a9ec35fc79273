package config

/**
 * Remote switches read by the gallery lists. No remote values reach this build, so each call
 * answers the app's default: the install came through no paid channel ("organic") and the
 * facebook-only category list is off.
 */
object RemoteConfig {

    const val DEFAULT_CHANNEL = "organic"

    fun getChannel(): String = DEFAULT_CHANNEL

    fun isFbListEnabled(): Boolean = false
}
