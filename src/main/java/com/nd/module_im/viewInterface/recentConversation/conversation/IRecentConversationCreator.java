package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;

/**
 *
 * <b>描述：最近联系人创建器，实现工厂设计模式</b><br>
 */
public interface IRecentConversationCreator {
    /**
     * 创建一个RecentConversation
     */
    RecentConversation createConversation();

}
