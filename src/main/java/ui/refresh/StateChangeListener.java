/*
 * A single-method callback that gets a RefreshLayout with its old and new RefreshState in one
 * call.
 */
package ui.refresh;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface StateChangeListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
