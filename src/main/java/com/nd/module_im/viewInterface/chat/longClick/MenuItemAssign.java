/*
 * Long-press menu item that places an ERP order from a text message in a one-to-one chat with a
 * person. isEnable records the message and checks its conversation; onClick re-reads that
 * conversation, looks up the chatter's display name, and passes URI, name and raw message content
 * to IMComponent, then forgets the message so a second click does nothing.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class MenuItemAssign implements IChatListLongClickMenu {
	private ISDPMessage mMessage;

	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_assignment);
	}

	@Override
	public void onClick(Context context) {
		if (mMessage != null) {
			EventAspect.triggerEvent("IM_talk_news", "下单");
			IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
			if (conversation != null) {
				String uname = NameCache.instance.getName(context, conversation.getChatterURI());
				IMComponent.notifyPlaceErpOrder(context, conversation.getChatterURI(), uname,
						mMessage.getRawMessage());
			}
		}
		mMessage = null;
	}

	@Override
	public boolean isEnable(ISDPMessage msg) {
		// Any non-null message is kept, even one for which the item ends up disabled.
		if (msg != null) {
			mMessage = msg;
		}
		if (msg != null && msg instanceof ITextMessage) {
			IConversation conversation = _IMManager.instance.getConversation(msg.getConversationId());
			// A message whose conversation cannot be found disables the item.
			if (conversation == null)
				return false;
	        boolean result = false;
	        boolean isGroup = ConversationUtils.isGroupConversation(conversation);
	        MessageEntity entity = MessageEntity.getType(conversation.getChatterURI(), isGroup);
			// Only a PERSON entity enables ordering; group and other chatter types return false.
			if (entity == MessageEntity.PERSON ) {
				mMessage = msg;
				result = true;
			}
			return result;
		}
		return false;
	}
}
