/*
 * A single-method hook that takes a Context together with a RefreshLayout.
 */
package ui.refresh;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface LayoutInitializer {
    void initialize(Context context, RefreshLayout refreshLayout);
}
