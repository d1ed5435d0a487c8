/*
 * Creator registered in RecentConversationFactory for GROUP; each call returns a new,
 * uninitialized RecentConversation_Group.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.bean.RecentConversation_Group;

/**
 *
 * 群最近联系人
 */
public class RecentConversationCreator_Group implements IRecentConversationCreator {
    @Override
    public RecentConversation createConversation() {
        return new RecentConversation_Group();
    }
}
