/*
 * Row kind whose click and notification open ChatFragment_Group; everything else is inherited
 * unchanged from RecentConversation.
 */
package com.nd.module_im.im.bean;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;

/**
 * Recent conversation opened in ChatFragment_Group.
 */
public class RecentConversation_Group extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Group.class;
    }
}
