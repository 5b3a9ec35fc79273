package ui.refresh;

import pullrefresh.RefreshContainer;

public interface ReadyListener {
    /**
     * A single callback that receives the container once it reports ready.
     */
    void onReady(RefreshContainer refreshLayout);
}
