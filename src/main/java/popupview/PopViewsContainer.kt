package popupview

/** The screen that start-up popups are shown on. */
interface PopViewsContainer {
    /** False once the screen is finishing or gone; no popup is shown then. */
    fun isContainerAlive(): Boolean

    /** Runs the action on the screen's main thread. */
    fun post(action: Runnable)
}
