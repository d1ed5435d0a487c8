/*
 * Row kind whose click and notification open ChatFragment_FileAssistant; all other behaviour is
 * inherited from RecentConversation.
 */
package com.nd.module_im.im.bean;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;

/**
 * Recent conversation opened in ChatFragment_FileAssistant.
 */
public class RecentConversation_FileAssistant extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_FileAssistant.class;
    }
}
