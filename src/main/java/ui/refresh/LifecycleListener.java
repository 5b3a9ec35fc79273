/*
 * Joins InitListener and ReadyListener, so one object receives both onInit and onReady.
 */
package ui.refresh;

public interface LifecycleListener extends InitListener, ReadyListener {
}
