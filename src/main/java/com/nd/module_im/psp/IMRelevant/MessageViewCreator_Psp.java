/*
 * Creates the chat list view for PSP article messages. It returns a new
 * ChatListItemView_PspArticle for any message and reports the ARTICLE content type value as both
 * its view type and its highest view type.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;

import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageViewCreator_Psp implements IMessageViewCreator {

	@Override
	public IChatListItem getView(Context context,
								 ISDPMessage pMessage) {

		IChatListItem item = new ChatListItemView_PspArticle(context);
		return item;
	}

	@Override
	public int getMaxViewTypeValue() {
		return ContentType.ARTICLE.getValue();
	}

	@Override
	public int getViewType(ISDPMessage pMessage) {
		return ContentType.ARTICLE.getValue();
	}

}
