/*
 * Combines the pull-to-refresh library's two-way refresh listener and last-item-visible listener
 * into one type.
 */
package com.nd.sdp.star.view.userInterface;

import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

public interface IGlobalListViewCallBack extends PullToRefreshBase.OnRefreshListener2,
        PullToRefreshBase.OnLastItemVisibleListener {

}
