/*
 * Creator registered in RecentConversationFactory for APP_AGENT; each call returns a new,
 * uninitialized RecentConversation_App.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.bean.RecentConversation_App;

/**
 *
 * APP代理对象最近联系人
 */
public class RecentConversationCreator_App implements IRecentConversationCreator {

    @Override
    public RecentConversation createConversation() {
        return new RecentConversation_App();
    }
}
