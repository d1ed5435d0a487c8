/*
 * Bottom toolbar entry, enabled in every conversation, that opens the handwriting board. onClick
 * starts it only when the given context is itself an Activity; otherwise the click does nothing.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;

import nd.com.handwrite.ChatActivityWriting;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 工具栏 涂鸦功能 手写板
 */
public class BottomFunction_Scrawl implements IBottomFunction{

	private IConversation mConversation;
	public BottomFunction_Scrawl(){};

	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_scrawl);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_scrawl;
	}

	@Override
	public void onClick(Context context,IBottomFunctionDataSwitcher switcher) {
        // Checks the context directly instead of unwrapping it with StyleUtils, so a
        // ContextThemeWrapper around an Activity fails this test.
        if (context instanceof Activity ) {
            ChatActivityWriting.start((Activity) context, null, 0, 4098);
        }
	}

	@Override
	public boolean isEnable(IConversation converstation) {
		return true;
	}
	
	@Override
	public void onActivityResume(Context context) {}
	
	@Override
	public void onActivityDestroy(Context context) {
		this.mConversation = null;
	}
}
