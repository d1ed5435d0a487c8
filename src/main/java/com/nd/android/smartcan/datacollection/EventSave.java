package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;

/**
 * 日志回调函数
 *
 */
public interface EventSave {
	/**
	 * 日志存储
	 * @param uaSet 需要存储的日志
	 */
   public void save(Deque<EventInfo> uaSet);
   
   
}
