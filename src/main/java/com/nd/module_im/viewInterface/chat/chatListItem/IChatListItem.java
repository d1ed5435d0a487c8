/*
 * Contract for one chat list row: it exposes its view, is bound to a message and returns it on
 * demand, and accepts listeners for long presses on the row and on its avatar.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IChatListItem {
	/**
	 * 获取view本身，也可以直接为View的子类。
	 */
	public View getView();
	
	/**
	 * 设置聊天条目数据，数据绑定时调用。
	 */
	public void setData(ISDPMessage msg);
	
	/**
	 * 聊天条目数据，获取时调用(需处理onClick事件时使用)
	 */
	public ISDPMessage getData();
	
	/**
	 * View被长按时响应的监听
	 */
	public void setLongClickListener(View.OnLongClickListener listener);

    /**
     * 设置长按头像监听器
     */
    void setChatItemHeadLongClick(IChatItemHeadLongClick listener);
}
