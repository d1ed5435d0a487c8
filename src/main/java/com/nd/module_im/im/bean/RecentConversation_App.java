/*
 * Row kind whose click and notification open ChatFragment_System; everything else is inherited
 * from RecentConversation.
 */
package com.nd.module_im.im.bean;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_System;

/**
 * Recent conversation opened in ChatFragment_System.
 */
public class RecentConversation_App extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_System.class;
    }
}
