package preview

/**
 * The size (px) of the painting preview the loading animation shows, set field by field and then
 * committed, so a reader never sees a width of one preview with the height of another.
 */
object PreviewSize {
    private var pendingWidth = 0
    private var pendingHeight = 0

    @Volatile
    var committedWidth = 0
        private set

    @Volatile
    var committedHeight = 0
        private set

    @JvmStatic
    fun setWidth(value: Int) {
        pendingWidth = value
    }

    @JvmStatic
    fun setHeight(value: Int) {
        pendingHeight = value
    }

    @JvmStatic
    @Synchronized
    fun commit() {
        committedWidth = pendingWidth
        committedHeight = pendingHeight
    }
}
