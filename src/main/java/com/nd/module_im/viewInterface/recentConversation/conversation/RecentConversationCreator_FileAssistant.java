/*
 * Creator registered in RecentConversationFactory for FILE_ASSISTANT; each call returns a new,
 * uninitialized RecentConversation_FileAssistant.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.bean.RecentConversation_FileAssistant;

/**
 *
 * 文件助手最近联系人
 */
public class RecentConversationCreator_FileAssistant implements IRecentConversationCreator {

    @Override
    public RecentConversation createConversation() {
        return new RecentConversation_FileAssistant();
    }
}
