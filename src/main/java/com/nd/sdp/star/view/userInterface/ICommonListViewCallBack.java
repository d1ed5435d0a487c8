/*
 * A list view calls these methods to request paging or a refresh, and to ask whether loading is
 * running and whether its header or footer should show.
 */
package com.nd.sdp.star.view.userInterface;

public interface ICommonListViewCallBack {
    /**
     * 加载更多
     *
     * @param isCleanData
     */
    void getMore(boolean isCleanData);

    /**
     * 下拉刷新
     */
    void pullDownRefresh();

    /**
     * 获取加载更多状态
     */
    boolean isGettingMore();

    /**
     * 是否需要显示listview底部
     */
    boolean isNeedToShowFooter();

    /**
     * 是否需要显示listview头部
     */
    boolean isNeedToShowHeader();
}
