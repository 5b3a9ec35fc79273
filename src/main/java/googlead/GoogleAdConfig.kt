package googlead

/** App facts and switches the Google ad setup reads (set by AdSdkWrapper.initGoogleAd). */
object GoogleAdConfig {
    /** Answers whether the user may see ads now. */
    fun interface StatusProvider {
        fun isAdAllowed(): Boolean
    }

    var appName: String? = null
        private set
    var packageName: String = ""
        private set
    var versionCode: Int = 0
        private set
    var versionName: String = ""
        private set
    var appIcon: Int = 0
        private set
    private var statusProvider: StatusProvider? = null
    private var adEnabled = false

    fun setAppName(name: String?) {
        appName = name
    }

    fun setAppInfo(packageName: String, versionCode: Int, versionName: String) {
        this.packageName = packageName
        this.versionCode = versionCode
        this.versionName = versionName
    }

    fun setAppIcon(iconRes: Int) {
        appIcon = iconRes
    }

    fun setStatusProvider(provider: StatusProvider?) {
        statusProvider = provider
    }

    fun setAdEnabled(enabled: Boolean) {
        adEnabled = enabled
    }

    /** Ads are built in and this user may see them. */
    fun isAdEnabled(): Boolean = adEnabled && statusProvider?.isAdAllowed() != false
}
