package ui.refresh;

import android.content.Context;

import pullrefresh.RefreshContainer;
import pullrefresh.RefreshFooterView;

public interface FooterFactory {
    /**
     * Called with the container the returned footer view is meant for.
     */
    RefreshFooterView createFooter(Context context, RefreshContainer refreshLayout);
}
