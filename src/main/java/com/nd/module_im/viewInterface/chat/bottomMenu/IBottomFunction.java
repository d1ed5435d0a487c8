/*
 * Contract for a chat bottom-menu item: label and icon, per-conversation visibility through
 * isEnable, a click handler given a data switcher, and resume and destroy hooks.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 单聊、群聊底部菜单接口
 * <p/>
 * onActivityResume 用于重置一些界面状态
 */

public interface IBottomFunction {
	String getLabel(Context ctx);

	int getAppResId();
	
    boolean isEnable(IConversation conversation);
	
	void onActivityResume(Context context);

	void onActivityDestroy(Context context);

	void onClick(Context ctx, IBottomFunctionDataSwitcher ops);
}
