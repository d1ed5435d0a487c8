/*
 * Menu item that marks every message of a conversation as read, offered only while unread messages
 * remain.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;

public class RecentConversationMenu_Read implements IRecentConversationLongClickMenu {
    @Override
    public String getLabel(Context context, RecentConversation bean) {
        return context.getString(R.string.chat_recent_conversation_read);
    }

    @Override
    public boolean isEnable(RecentConversation bean) {
        // A null bean counts as enabled. For example, an unread count of 3 shows the item and a
        // count of 0 hides it.
        return bean == null || bean.getUnreadCount() != 0;
    }

    @Override
    public void onClick(Activity context, RecentConversation recentConversation, IMenuClickListener listener) {
        EventAspect.triggerEvent("IM_home_news", "已阅");

        if (recentConversation != null) {
            ConversationUtils.setAllMessageRead(recentConversation.conversationId);
            if(listener != null){
                // Unlike the other items, this one passes the conversation itself to the listener.
                listener.onClick(recentConversation);
            }
        }
    }
}
