package com.nd.android.u.tast.lottery.common.task;

public enum TaskResult {
	/**
	 * OK and FAILED show a toast; the _WITHOUT_MSG variants do the same without one.
	 */
	OK, // 成功
	OK_WITHOUT_MSG, // 成功，不显示toast
	
	/**
	 * Partial load: the data still needs updating, and no toast is shown.
	 */
	HALF, // 未全部加载，不显示toast,需要更新数据
	
	FAILED, // 未成功，显示异常信息
	FAILED_WITHOUT_MSG, // 未成功，不显示toast
	
	CANCELLED, // 中断
	
	IO_ERROR,
	AUTH_ERROR,
	IMAGEURL_ERROR,
	TICKET_AUTH_ERROR, // 票据过期
	
	No_RESULT,             // 未取到数据

	/**
	 * WAIT variants mean a subtask is still running during a "more" load.
	 */
	WAIT,
	WAIT_WITHOUT_MSG // wait for subtask task, not in first time "load", but in pagesview scrolled "more"  
}
