/*
 * Marks a list request as a pull-down refresh, a normal load, or a pull-up load of more items.
 */
package com.nd.android.weiboui.business;

public enum ListRequestState {
    
    /**
     * 下拉刷新
     */
    PULL_DOWN_REFRESH,
    
    /**
     * 正常
     */
    NORMAL,
    
    /**
     * 上拉加载更多
     */
    PULL_UP_LOAD_MORE;
}
