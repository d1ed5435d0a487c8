package com.nd.android.weiboui.constant;

//微博列表服务器请求状态
public enum ListRequestState {
	/**
	 * Tells the list code whether a response replaces the list from the top, is an ordinary load,
	 * or is appended at the end.
	 */
	PULL_DOWN_REFRESH, //下拉刷新
	NORMAL,//普通请求
	PULL_UP_LOAD_MORE //上拉更多
}
