/*
 * Offers the forward action in the message long-press menu. isEnable decides whether a message may
 * be forwarded and remembers it, and onClick later opens the contact picker in forward mode for
 * that remembered message. Because onClick takes no message, isEnable must run on the message
 * first, as the factory's buildMenuItems does.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天消息列表项转发选项菜单项
 *
 */
public class MenuItemForward implements IChatListLongClickMenu {
    /**
     * 要转发的消息
     */
    private ISDPMessage mMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.chat_forward);
    }

    @Override
    public void onClick(Context context) {
        // A non-Activity context does nothing at all: no event is logged and no picker opens.
        if (context instanceof Activity) {
			EventAspect.triggerEvent("IM_talk_news", "转发");

			Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            SelectContactManager.startSelectContactActivityByForward(activity, mMessage);
        }
    }

    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean ret = false;

        if (null != message) {
            // Stored before the type check, so the last non-null message checked is kept even when
            // forwarding is refused.
            mMessage = message;
            String mCurContentType = message.getContentType();
            ContentType nCurContentType = ContentType.getTypeByString(mCurContentType);
            // 系统消息、单聊系统消息、富文本、盒子消息和控制消息不能转发
            if (nCurContentType != ContentType.SYSTEM && nCurContentType != ContentType.SYSTEM_P2P && nCurContentType != ContentType.RICH && !(mMessage instanceof IBoxMessage) && !(mMessage instanceof IControlMessage)) {
                ret = true;
            }
        }

        return ret;
    }

	@Override
	public boolean equals(Object o){
		// Any two instances compare equal, so the factory's addMenuItem keeps at most one forward
		// item.
		if(o != null && o instanceof MenuItemForward){
			return true;
		}

		return super.equals(o);
	}
}
