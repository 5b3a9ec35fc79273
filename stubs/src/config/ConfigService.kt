// Stand-in for Firebase Remote Config (this code names it config.ConfigService): no config server
// here; one local instance per process, holding no remote values.
package config

class ConfigService private constructor() {
    companion object {
        private val instance = ConfigService()

        @JvmStatic
        fun getInstance(): ConfigService = instance
    }
}
