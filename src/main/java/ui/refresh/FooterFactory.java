/*
 * A single-method factory that builds a RefreshFooter for a given Context and RefreshLayout.
 */
package ui.refresh;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface FooterFactory {
    RefreshFooter createFooter(Context context, RefreshLayout refreshLayout);
}
