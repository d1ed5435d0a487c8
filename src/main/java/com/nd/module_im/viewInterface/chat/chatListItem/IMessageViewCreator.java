package com.nd.module_im.viewInterface.chat.chatListItem;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Message创建View的工厂接口
 */
public interface IMessageViewCreator {
	/**
	 * 根据消息返回聊天条目
	 */
	public IChatListItem getView(Context context, ISDPMessage msg);
	
	/**
	 * 获取最大消息类型值
	 * @return 消息类型
	 */
	public int getMaxViewTypeValue();
	
	/**
	 * 根据消息内容获取消息类型值
	 * @return 消息类型
	 */
	public int getViewType(ISDPMessage msg);
}
