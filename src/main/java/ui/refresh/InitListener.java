package ui.refresh;

import pullrefresh.RefreshContainer;

public interface InitListener {
    /**
     * A single callback that receives the container at its init step.
     */
    void onInit(RefreshContainer refreshLayout);
}
