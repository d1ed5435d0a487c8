/*
 * A recent conversation that overrides only getChatClass, naming ChatFragment_Psp as its chat
 * fragment class.
 */
package com.nd.module_im.psp.IMRelevant;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;

public class RecentConversation_Psp extends RecentConversation {

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Psp.class;
    }
}
