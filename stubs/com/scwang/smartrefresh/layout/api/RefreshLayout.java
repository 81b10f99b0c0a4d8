// Stand-in for SmartRefreshLayout 1.1.x (not served by any registry here): the refresh layout as
// seen by listeners, headers and footers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** States reported to headers and footers through onStateChanged. */
    int STATE_NONE = 0;
    int STATE_PULLING = 1;
    int STATE_RELEASE_TO_START = 2;
    int STATE_WORKING = 3;

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean autoRefresh();

    boolean autoLoadMore();
}
