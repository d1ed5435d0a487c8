/*
 * Offers a send-flower entry in the chat bottom menu, shown only when the conversation's chatter
 * URI, typed with its group flag, resolves to a person. isEnable records the conversation it is
 * asked about, and onClick later hands that conversation's chatter URI to IMComponent, so isEnable
 * must run before a click; onActivityDestroy drops the stored conversation.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class BottomFunction_SendFlower implements IBottomFunction {
	/**
	 * Conversation from the most recent isEnable call; read by onClick and cleared on destroy.
	 */
	private IConversation mConversation;

	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_send_flower);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_sendflower_selector;
	}

	@Override
	public void onActivityResume(Context context) {
	}

	@Override
	public void onActivityDestroy(Context context) {
		mConversation = null;
	}

	@Override
	public void onClick(Context context, IBottomFunctionDataSwitcher ops) {
		IMComponent.notifyClickSendFlower(context, mConversation.getChatterURI());
	}

	@Override
	public boolean isEnable(IConversation conversation) {
		mConversation = conversation;

        boolean result = false;
        boolean isGroup = ConversationUtils.isGroupConversation(conversation);
        MessageEntity entity = MessageEntity.getType(conversation.getChatterURI(), isGroup);
        if (entity == MessageEntity.PERSON) {
            result = true;
        }
        return result;
	}

}
