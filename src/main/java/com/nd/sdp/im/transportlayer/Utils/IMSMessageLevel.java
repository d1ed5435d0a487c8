package com.nd.sdp.im.transportlayer.Utils;

/**
 * Constants are declared from lowest to highest level, so ordinal order follows priority.
 */
public enum IMSMessageLevel {
	/**
	 * 普通消息
	 */
	NORMAL,
	/**
	 * 中等级别
	 */
	MIDDLE,
	/**
	 * 实时消息
	 */
	HIGH,
	/**
	 * 最高级别
	 */
	UPMOST	
}
