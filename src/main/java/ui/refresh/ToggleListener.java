/*
 * A single-method callback that carries two boolean values to onToggle.
 */
package ui.refresh;

public interface ToggleListener {
    void onToggle(boolean first, boolean second);
}
