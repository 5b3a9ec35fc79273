/*
 * Adds Kotlin shortcuts: Firebase.config returns the shared ConfigService, and the deprecated
 * configure runs a block against a ConfigBuilder wrapping the service.
 */
package firebase.config

import com.google.firebase.ktx.Firebase
import config.ConfigService

/**
 * Returns the shared [ConfigService] instance.
 *
 * Use instead of [ConfigService.getInstance].
 */
val Firebase.config: ConfigService
    get() = ConfigService.getInstance()


@Deprecated(
    "Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration.",
    ReplaceWith("")
)
fun ConfigService.configure(init: ConfigBuilder.() -> Unit) {
    ConfigBuilder(this).apply(init)
}
