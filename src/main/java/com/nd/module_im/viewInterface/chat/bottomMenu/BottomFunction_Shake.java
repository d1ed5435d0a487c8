/*
 * Provides the shake entry of the chat bottom menu, shown only for a non-null, non-group
 * conversation whose chatter URI resolves to a person. A click first checks the network and shows
 * a toast when it is down; otherwise it passes itself to the caller's data switcher, which decides
 * what shaking does.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class BottomFunction_Shake implements IBottomFunction{

	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_shake);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_shake;
	}

	@Override
	public boolean isEnable(IConversation conversation) {
        // The URI is typed with the group flag false because a group conversation has already
        // returned false through the earlier short-circuit test.
        if (conversation == null || ConversationUtils.isGroupConversation(conversation)
                || MessageEntity.getType(conversation.getChatterURI(), false) != MessageEntity.PERSON ) {
        	return false;
        } else {
        	return true;
        }
	}

	@Override
	public void onActivityResume(Context context) {
	}

	@Override
	public void onActivityDestroy(Context context) {
		
	}

	@Override
	public void onClick(Context context, IBottomFunctionDataSwitcher ops) {
		if ( !NetWorkUtils.isNetworkAvaiable(context) ) {
			ToastUtils.display(context, R.string.chat_shake_network_error);
		} else {
			if ( ops != null ) {
				ops.dataSwitch(this);
			}
		}

	}
	
	// 同类实例视为相等，避免菜单列表重复添加
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof BottomFunction_Shake)
			return true;
		return super.equals(o);
	}	
}
