package ui.refresh;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import pullrefresh.RefreshContainer;

public interface StateChangeListener {
    /**
     * Both old and new RefreshState are passed, so a transition can be judged without tracking
     * state.
     */
    void onStateChanged(RefreshContainer refreshLayout, RefreshState oldState, RefreshState newState);
}
