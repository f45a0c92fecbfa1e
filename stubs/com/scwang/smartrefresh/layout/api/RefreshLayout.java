// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout 1.x
// (com.scwang.smartrefresh:SmartRefreshLayout:1.1.0 is not served by Maven Central).
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-to-refresh layout as its listener sees it.
 */
public interface RefreshLayout {

    /**
     * Ends the refresh the listener was told of.
     */
    RefreshLayout finishRefresh();
}
