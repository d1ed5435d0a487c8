/*
 * Row kind whose click and notification open ChatFragment_P2P; all other behaviour is inherited
 * unchanged from RecentConversation.
 */
package com.nd.module_im.im.bean;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

/**
 * Recent conversation opened in ChatFragment_P2P.
 */
public class RecentConversation_Person extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_P2P.class;
    }
}
