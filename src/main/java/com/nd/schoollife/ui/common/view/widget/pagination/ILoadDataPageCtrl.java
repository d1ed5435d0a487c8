package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 列表适配器实现此接口时, 下拉刷新(99)/上拉加载(98)的状态及"加载更多"的显示由列表统一控制.
 */
public interface ILoadDataPageCtrl {

	/** @param action 99 刷新, 98 加载更多. */
	void setAction(int action);

	/** @return 是否还有更多数据(显示加载更多). */
	boolean isShowLoadMoreView();
}
