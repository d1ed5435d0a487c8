/*
 * Shows the chat file list for a single contact with a ChatFileListPresenter_P2P, and loads the
 * first page after the presenter is given the contact details. The launcher stores contact type 1,
 * the contact id and the conversation id as intent extras.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_P2P;

public class ChatFileListActivity_P2P extends ChatFileListActivity_Base{

    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_P2P(this, this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.onActivityCreate(mContactType, mContactId, mConversationId);
        mPresenter.getFirstFileInfo();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
    }

    public static void startPersonChatFileListActivity(Context context, long contactId, String conversationId)
    {
        Intent intent = new Intent(context, ChatFileListActivity_P2P.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 1);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    /**
     * Returns true without adding items or calling the base, so this screen adds no option entries
     * of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

}
