/*
 * Bottom toolbar entry that opens the collection send page and expects its result under request
 * code 27. isEnable accepts group chats whose group is still in the user's group list. It also
 * accepts one-to-one chats whose peer URI is non-empty and whose type is known and not a public
 * account. The accepted conversation is cached, and onActivityDestroy clears it.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 工具栏功能收藏
 */
public class BottomFunction_Collection implements IBottomFunction {

	public static final String URL_COLLECTION_SEND_PAGE = "cmp://com.nd.social.collection/collection_send_page";

	private IConversation mConverstation;
	private boolean isClickEnable = true;

	public BottomFunction_Collection() {
	};

	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_collection);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_collection;
	}

	@Override
	public void onClick(Context context,  IBottomFunctionDataSwitcher switcher) {
		// The flag is cleared here and set again on resume, but the page opens whether or not it
		// was set.
		if(isClickEnable) {
			isClickEnable = false;
		}
		// Unwraps a themed context to its Activity so the result comes back to that Activity.
		Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
		goCollectionSendPage(activity);

	}

	// 1.是否单聊或群聊
	@Override
	public boolean isEnable(IConversation converstation) {
		boolean isEnable = false;
		if (converstation != null) {
			if(ConversationUtils.isGroupConversation(converstation)){
				//屏蔽已删除的群
				Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(converstation.getConversationId());
				// A group missing from the user's groups, such as a deleted one, disables the
				// entry.
				if(group == null) return isEnable;
			}else{
				String iConverUid = converstation.getChatterURI();
				if (TextUtils.isEmpty(iConverUid))
					return isEnable;
				// Passes false as the group flag because this branch handles non-group
				// conversations.
				MessageEntity bindEntity = MessageEntity.getType(iConverUid, false);
				// An unknown type or a public account disables the entry.
				if(bindEntity == null || bindEntity.equals(
						MessageEntity.PUBLIC_NUMBER)){
					return isEnable;
				}
			}
			this.mConverstation = converstation;
			isEnable = true;
		}
		return isEnable;
	}
	
	@Override
	public void onActivityResume(Context context) {
		isClickEnable = true;
	}
	
	@Override
	public void onActivityDestroy(Context context) {
		this.mConverstation = null;
	}
	
	private void goCollectionSendPage(final Activity pActivity) {
		PageUri pageUri = new PageUri(URL_COLLECTION_SEND_PAGE);

		AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {

			@Override
			public int getRequestCode() {
				// This request code identifies the page's result when it returns to pActivity.
				return 27;
			}

			@Override
			public Activity getActivityContext() {
				return pActivity;
			}
		});
	}

}
