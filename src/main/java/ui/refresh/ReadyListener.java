/*
 * A single-method callback that is handed a RefreshLayout through onReady.
 */
package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface ReadyListener {
    void onReady(RefreshLayout refreshLayout);
}
