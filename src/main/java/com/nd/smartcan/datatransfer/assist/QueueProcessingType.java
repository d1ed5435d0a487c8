package com.nd.smartcan.datatransfer.assist;

/**
 * 执行任务队列的顺序
 *
 */
public enum QueueProcessingType {

	/**
	 * 先进先出
	 */
	FIFO,
	/**
	 * 后进先出
	 */
	LIFO

}
