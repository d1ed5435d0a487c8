/*
 * Opens the handwriting screen from the chat bottom menu and is enabled in every conversation. A
 * click records an analytics event and starts ChatActivityWriting from the Activity; the click
 * flag then blocks further clicks until onActivityResume re-arms it, so repeated taps launch only
 * one screen.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;

import nd.com.handwrite.ChatActivityWriting;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class BottomFunction_Writing implements IBottomFunction {
	private IConversation mConversation;
	/**
	 * Starts true so the first click works, is cleared by onClick and is restored on resume.
	 */
	private boolean isClickEnable = true;

	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_writing);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_writing;
	}

	@Override
	public void onActivityResume(Context context) {
		isClickEnable = true;
	}

	@Override
	public void onActivityDestroy(Context context) {
		mConversation = null;
	}

	@Override
	public void onClick(Context context, IBottomFunctionDataSwitcher ops) {
		if (!isClickEnable) {
			return;
		}
		// A non-Activity context cannot start the screen, so the click is ignored and the flag
		// stays set.
		if (!(context instanceof Activity)) {
			return;
		}
		EventAspect.triggerEvent("IM_talk_input", "手写");
		isClickEnable = false;
		ChatActivityWriting.start((Activity)context, null, 1, 4098);
	}

	@Override
	public boolean isEnable(IConversation conversation) {
		return true;
	}

}
