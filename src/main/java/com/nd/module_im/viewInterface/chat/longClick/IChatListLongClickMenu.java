package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息长按菜单接口
 */
public interface IChatListLongClickMenu {
	
	/**
	 * 返回Menu的文本
	 * @return 文本内容
	 */
	String getLabel(Context context);
	
	/**
	 * 判定菜单在某条目的可用状态
	 * @param msg 条目相应的消息内容
	 */
	boolean isEnable(ISDPMessage msg);
	
	/**
	 * 条目菜单点击时的响应行为
	 */
	void onClick(Context context);
}
