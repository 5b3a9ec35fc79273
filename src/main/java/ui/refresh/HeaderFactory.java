/*
 * A single-method factory that builds a RefreshHeader for a given Context and RefreshLayout.
 */
package ui.refresh;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public interface HeaderFactory {
    RefreshHeader createHeader(Context context, RefreshLayout refreshLayout);
}
