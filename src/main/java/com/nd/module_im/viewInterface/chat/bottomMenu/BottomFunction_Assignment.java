/*
 * Bottom toolbar entry, enabled only in one-to-one chats, that asks the IM component to place an
 * ERP order using the chat peer's URI and display name. isEnable caches the conversation and
 * onActivityDestroy clears it.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class BottomFunction_Assignment implements IBottomFunction {

	private IConversation mConversation;

	public BottomFunction_Assignment() {
	};

	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_assignment);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_erp;
	}

	@Override
	public void onClick(Context context,  IBottomFunctionDataSwitcher switcher) {
		// Does nothing before isEnable has cached a conversation, or after onActivityDestroy has
		// cleared it.
		if(mConversation != null){
			String uname = NameCache.instance.getName(context, mConversation.getChatterURI());
			IMComponent.notifyPlaceErpOrder(context,mConversation.getChatterURI(),uname,"");
		}
	}

	// 是否单聊会话（禁止群会话）
	@Override
	public boolean isEnable(IConversation converstation) {
		boolean isEnable = false;

		// The conversation is cached before the type check, so even a group conversation that
		// disables this entry gets stored.
		this.mConversation = converstation;

		boolean isGroup =
			ConversationUtils.isGroupConversation(converstation);
		
		MessageEntity msgEntity =
				MessageEntity.getType(converstation.getChatterURI(), isGroup);
		
		if (msgEntity == MessageEntity.PERSON) {
			isEnable = true;
		}
		return isEnable;
	}
	
	@Override
	public void onActivityResume(Context context) {
	}
	
	@Override
	public void onActivityDestroy(Context context) {
		this.mConversation = null;
	}
	

}
