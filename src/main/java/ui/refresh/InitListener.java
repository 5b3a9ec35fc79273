/*
 * A single-method callback that is handed a RefreshLayout through onInit.
 */
package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface InitListener {
    void onInit(RefreshLayout refreshLayout);
}
