/*
 * Shows the chat file list for one contact using a ChatFileListPresenter_Group, and requests the
 * first page once the presenter has the contact details. After each load or delete it switches
 * mNoFileHeader so that an empty list shows the no-file header. The static launchers put contact
 * type 2, the contact id and an optional conversation id into the intent extras.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_Group;

import java.util.List;

public class ChatFileListActivity_Group extends ChatFileListActivity_Base{
    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_Group(this, this);
    }

    @Override
    protected void initPresenter() {
        // onActivityCreate runs before getFirstFileInfo so the presenter already holds the contact
        // type, id and conversation id it queries with.
        mPresenter.onActivityCreate(mContactType, mContactId, mConversationId);
        mPresenter.getFirstFileInfo();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
    }

    @Override
    public void onGetFileInfoComplete(List<FileInfo> fileInfos, boolean hasNextPage){
        super.onGetFileInfoComplete(fileInfos, hasNextPage);
        // The choice rests only on the list just delivered, and a null list counts as empty.
        if(fileInfos == null || fileInfos.size() == 0){
            mNoFileHeader.setVisibility(View.VISIBLE);
        }else{
            mNoFileHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFileDeleteComplete(boolean result, FileInfo fileInfo){
        super.onFileDeleteComplete(result, fileInfo);
        // This check runs after the base has handled the delete, and this path only ever shows the
        // header, never hides it.
        if (mAdapter.getCount() == 0) {
            mNoFileHeader.setVisibility(View.VISIBLE);
        }
    }

    public static void startGroupChatFileListActivity(Context context, long contactId, String conversationId)
    {
        Intent intent = new Intent(context, ChatFileListActivity_Group.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 2);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    public static void startGroupChatFileListActivity(Context context, long contactId)
    {
        // This overload has no conversation id, so null is put into the extras.
        startGroupChatFileListActivity(context, contactId, null);
    }

}
