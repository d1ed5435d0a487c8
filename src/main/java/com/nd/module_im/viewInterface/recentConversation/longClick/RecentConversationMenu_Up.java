/*
 * Menu item, always offered, that pins or unpins a conversation by toggling its top time in the IM
 * manager.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.bean.RecentConversation;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class RecentConversationMenu_Up implements IRecentConversationLongClickMenu {
    @Override
    public String getLabel(Context context, RecentConversation bean) {
        if (bean == null) {
            return context.getString(R.string.chat_recent_conversation_up);
        }

        // The label reads the bean's up time, while onClick reads IConversation.getTopTime, so the
        // label matches the action only when both values agree.
        long upTime = bean.getUpTime();

        if (upTime > 0) {
            return context.getString(R.string.chat_recent_conversation_up_cancel);
        }
        return context.getString(R.string.chat_recent_conversation_up);
    }

    @Override
    public boolean isEnable(RecentConversation bean) {
        return true;
    }

    @Override
    public void onClick(Activity context, RecentConversation recentConversation, IMenuClickListener listener) {
        if (recentConversation != null) {
            IConversation conversation = _IMManager.instance.getConversation(recentConversation.conversationId);
            if (conversation != null) {
                // Any positive top time counts as pinned and is reset to 0; a zero or negative
                // value is replaced by the current time in milliseconds.
                if (conversation.getTopTime() > 0) {
                    EventAspect.triggerEvent("IM_home_news", "取消置顶");
                    conversation.setTopTime(0);
                } else {
                    EventAspect.triggerEvent("IM_home_news", "置顶");
                    conversation.setTopTime(System.currentTimeMillis());
                }

                // The listener receives this menu item and is called only when the manager knows
                // the conversation.
                if(listener != null){
                    listener.onClick(this);
                }
            }
        }
    }
}
