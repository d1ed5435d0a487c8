/*
 * Lets the caller pick a file from a single contact's chat file list, using
 * ChatFileListPresenter_P2P with the selection adapter. Every loaded entry is passed through
 * unfiltered. A row click sets RESULT_OK with the chosen FileInfo under selfileinfo and finishes,
 * so the launchers use startActivityForResult.
 */
package com.nd.module_im.chatfilelist.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_SelFile;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_P2P;

public class ChatFileListActivity_SelPsnFile extends ChatFileListActivity_Base{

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
    protected ChatFileListAdapter createAdapter(){
        return new ChatFileListAdapter_SelFile(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Header views shift list positions, so they are subtracted: with one header, position 3
        // selects adapter item 2.
        int index = position - mScrollListView.getHeaderViewsCount();
        if(index < mAdapter.getCount()){
            FileInfo fileInfo = mAdapter.getItem(index);
            Intent intent = new Intent();
            intent.putExtra("selfileinfo", fileInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Download and open requests are ignored while picking.
     */
    @Override
    public void onDown(FileInfo pInfo, int pIndex) {
    }

    @Override
    public void onOpen(FileInfo pInfo) {

    }

    public static void startSelPersonChatFileListActivity(Activity activity, long contactId, String conversationId, int reqeustCode)
    {
        Intent intent = new Intent(activity, ChatFileListActivity_SelPsnFile.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 1);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        activity.startActivityForResult(intent, reqeustCode);
    }

    public static void startSelPersonChatFileListActivity(Activity activity, long contactId, int reqeustCode)
    {
        // This overload has no conversation id, so null is put into the extras.
        startSelPersonChatFileListActivity(activity, contactId, null, reqeustCode);
    }
}
