package sdk

/** Whether the Google Mobile Ads SDK has finished starting (GoogleAdInitializer). */
object GoogleSdk {
    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun setInitialized(value: Boolean) {
        initialized = value
    }
}
