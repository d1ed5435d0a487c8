/*
 * Finds the file assistant's chat conversation, first by conversation id and then by the contact
 * as an entity, and opens no detail page.
 */
package com.nd.module_im.im.fragment;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * Chat with the file assistant (files sent between one's own devices): it has no detail page.
 */
public class ChatFragment_FileAssistant extends ChatFragment {

    @Override
    protected void initConversation() throws IMException {
        mConversation = _IMManager.instance.getConversation(mConversationId);
        if (mConversation == null) {
            // When the conversation id gives nothing, the contact id is tried as an entity.
            mConversation = _IMManager.instance.getConversationByEntity(mContactId);
        }
        if (mConversation == null) {
            // Without a conversation the fragment cannot go on, so this throws before
            // afterInitConversation runs.
            throw new IMException(20, "get file assistant conversation fail:" + mContactId + "," + mConversationId);
        }
        afterInitConversation();
    }

    @Override
    protected void gotoDetail() {
    }
}
