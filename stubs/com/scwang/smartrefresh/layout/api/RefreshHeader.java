// Stand-in for SmartRefreshLayout 1.1.x (not served by any registry here): a view shown above the
// content while pulling down / refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** state is one of RefreshLayout.STATE_*. */
    void onStateChanged(RefreshLayout layout, int state);
}
