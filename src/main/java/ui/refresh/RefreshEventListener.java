package ui.refresh;

import pullrefresh.RefreshFooterView;
import pullrefresh.RefreshHeaderView;

/**
 * Implementers must also provide onInit, onReady and onStateChanged, which are inherited from
 * LifecycleListener and StateChangeListener.
 */
public interface RefreshEventListener extends LifecycleListener, StateChangeListener {
    void onFooterDragged(RefreshFooterView footer, boolean isHolding, float dragRate, int distance, int footerHeight, int maxDistance);

    void onFooterMoving(RefreshFooterView footer, int offset, int height);

    void onFooterStart(RefreshFooterView footer, int offset, int height);

    void onFooterStateChanged(RefreshFooterView footer, boolean isReleasing);

    void onHeaderEnd(RefreshHeaderView header, int offset, int height);

    void onHeaderMoving(RefreshHeaderView header, boolean isReleasing, float dragRate, int distance, int headerHeight, int maxDistance);

    void onHeaderStart(RefreshHeaderView header, int offset, int height);

    void onHeaderStateChanged(RefreshHeaderView header, boolean isReleasing);
}
