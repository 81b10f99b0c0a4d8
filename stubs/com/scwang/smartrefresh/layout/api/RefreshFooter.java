// Stand-in for SmartRefreshLayout 1.1.x (not served by any registry here): a view shown below the
// content while pulling up / loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** state is one of RefreshLayout.STATE_*. */
    void onStateChanged(RefreshLayout layout, int state);

    void setNoMoreData(boolean noMoreData);
}
