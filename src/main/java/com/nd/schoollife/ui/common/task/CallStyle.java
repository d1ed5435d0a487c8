package com.nd.schoollife.ui.common.task;

/**
 * 异步调用的方式（获取更多、当前页面刷新、提交数据处理）
 * 
 */
public enum CallStyle
{
	/** 1.刷新的时候 */
	CALL_STYLE_REFLASH,	
	/** 2.加载更多的时候 */
	CALL_STYLE_LOADMORE,
	/** 3.在当前界面进行数据更新、提交的时候 */
	CALL_STYLE_SUBMIT,
	/** 4.初始化时候【主要用于区分第一次和Layout变化的要求，根据此值应该进行屏蔽提示信息】 */
	CALL_STYLE_INIT,
	/** 5.默认（无标记），防止用户未标记其他情况，确保CALL_STYLE_INIT功能不会被中断 */
	CALL_STYLE_NONE;
}
