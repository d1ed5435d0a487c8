/*
 * Offers recalling a message from the long-press menu. isEnable filters and remembers the message,
 * and onClick hands it to MessageRecallProcessor, which shows progress and waits for the outcome.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天消息列表项撤回选项菜单项
 */
public class MenuItemRecall implements IChatListLongClickMenu {
    /**
     * 要撤回的消息
     */
    private ISDPMessage mMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.chat_recall);
    }

    @Override
    public void onClick(Context context) {
        if (mMessage != null) {
        	EventAspect.triggerEvent("IM_talk_news", "撤回");

	        // With no network the recall is not attempted, although the click event has already
	        // been logged above.
	        if (!NetWorkUtils.isNetworkAvaiable(context)) {
		        ToastUtils.display(context, R.string.chat_net_not_work);
		        return;
	        }

	        MessageRecallProcessor.INSTANCE.recallMessage(context, mMessage);
        }

    }

    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean ret = false;

        if (null != message) {
            // 判断是否是企业号
            OfficialAccountDetail accountDetail = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(message.getConversationId());

            //企业会话 & 控制消息 不能撤回
            if (accountDetail == null && !(message instanceof IControlMessage)) {
                // A message with status SEND_SUCCESS qualifies, as does a RECEIVED message sent by
                // the current user; any other status returns false.
                if (message.getStatus() == MessageStatus.SEND_SUCCESS) {
                    // Unlike the other items, the message is stored only when recall is allowed,
                    // so a refused check keeps the previous value.
                    mMessage = message;
                    ret =  true;
                } else if (message.getStatus() == MessageStatus.RECEIVED && message.isFromSelf()) {
                    mMessage = message;
                    ret = true;
                }
            }
        }

        return ret;
    }
}
