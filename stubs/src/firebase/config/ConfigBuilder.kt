// Stand-in for Firebase Remote Config's settings builder (this code names it firebase.config.ConfigBuilder):
// built around the config service it configures; no settings are read in this app.
package firebase.config

import config.ConfigService

class ConfigBuilder(val service: ConfigService)
