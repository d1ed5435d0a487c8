/*
 * A factory that returns a new RecentConversation_Psp each time a conversation of this kind is
 * created.
 */
package com.nd.module_im.psp.IMRelevant;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.viewInterface.recentConversation.conversation.IRecentConversationCreator;

public class RecentConversationCreator_Psp implements IRecentConversationCreator {
    @Override
    public RecentConversation createConversation() {
        return new RecentConversation_Psp();
    }

}
