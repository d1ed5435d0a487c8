/*
 * Menu item, always offered, that removes the conversation from the IM manager and then notifies
 * the listener.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.bean.RecentConversation;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class RecentConversationMenu_Del implements IRecentConversationLongClickMenu {
    @Override
    public String getLabel(Context context, RecentConversation bean) {
        return context.getString(R.string.chat_recent_conversation_delete);
    }

    @Override
    public boolean isEnable(RecentConversation bean) {
        return true;
    }

    @Override
    public void onClick(Activity context, RecentConversation recentConversation, IMenuClickListener listener) {
        // The event trigger runs before any checks, so it fires even when the conversation is null
        // or unknown to the manager.
        EventAspect.triggerEvent("IM_home_news", "删除");

        if (recentConversation != null) {
            IConversation conversation = _IMManager.instance.getConversation(recentConversation.conversationId);
            // Removal and the listener callback happen only when the manager still returns a
            // conversation for this id; otherwise the click has no further effect.
            if (conversation != null) {
                _IMManager.instance.removeConversation(recentConversation.conversationId);
                if (listener != null) {
                    // The listener receives this menu item, not the conversation.
                    listener.onClick(this);
                }
            }
        }
    }
}
