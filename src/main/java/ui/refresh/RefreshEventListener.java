/*
 * Combines the init, ready and state-change callbacks with eight header and footer callbacks, so
 * one implementer gets every kind of refresh event. Header and footer callbacks pass the view
 * itself, plus offsets, heights, distances, drag rates and release flags as plain values.
 */
package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public interface RefreshEventListener extends LifecycleListener, StateChangeListener {
    void onFooterDragged(RefreshFooter footer, boolean isHolding, float dragRate, int distance, int footerHeight, int maxDistance);

    void onFooterMoving(RefreshFooter footer, int offset, int height);

    void onFooterStart(RefreshFooter footer, int offset, int height);

    void onFooterStateChanged(RefreshFooter footer, boolean isReleasing);

    void onHeaderEnd(RefreshHeader header, int offset, int height);

    void onHeaderMoving(RefreshHeader header, boolean isReleasing, float dragRate, int distance, int headerHeight, int maxDistance);

    void onHeaderStart(RefreshHeader header, int offset, int height);

    void onHeaderStateChanged(RefreshHeader header, boolean isReleasing);
}
