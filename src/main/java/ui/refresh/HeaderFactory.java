package ui.refresh;

import android.content.Context;

import pullrefresh.RefreshContainer;
import pullrefresh.RefreshHeaderView;

public interface HeaderFactory {
    /**
     * Called with the container the returned header view is meant for.
     */
    RefreshHeaderView createHeader(Context context, RefreshContainer refreshLayout);
}
