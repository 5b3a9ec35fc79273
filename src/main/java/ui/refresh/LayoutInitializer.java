package ui.refresh;

import android.content.Context;

import pullrefresh.RefreshContainer;

public interface LayoutInitializer {
    /**
     * Receives a Context alongside the container, for setup that needs resources.
     */
    void initialize(Context context, RefreshContainer refreshLayout);
}
