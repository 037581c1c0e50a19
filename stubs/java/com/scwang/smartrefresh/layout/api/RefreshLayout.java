// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), served by
// no registry: the pull-to-refresh layout as handed to OnRefreshListener, with the calls the app
// makes under the names it makes them.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    /** setEnableLoadMore */
    RefreshLayout a(boolean enabled);

    /** setOnRefreshListener */
    RefreshLayout a(OnRefreshListener listener);

    /** finishRefresh */
    RefreshLayout l();
}
