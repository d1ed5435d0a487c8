/*
 * Lets the caller pick a file from a contact's chat file list and hands it back as an activity
 * result. It reuses the base list screen with ChatFileListPresenter_Group but swaps in the
 * selection adapter. Only FileType.DOWNLOAD entries are kept from each loaded page. A row click
 * ends the screen with RESULT_OK and the chosen FileInfo, so it must be started with
 * startActivityForResult.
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
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_Group;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListActivity_SelGroupFile extends ChatFileListActivity_Base{
    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_Group(this, this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.onActivityCreate(mContactType, mContactId, mConversationId);
        mPresenter.getFirstFileInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    protected ChatFileListAdapter createAdapter(){
        return new ChatFileListAdapter_SelFile(this);
    }

    /**
     * Left empty, so in this picker download and open requests do nothing and a file is chosen by
     * tapping its row.
     */
    @Override
    public void onDown(FileInfo pInfo, int pIndex) {

    }

    @Override
    public void onOpen(FileInfo pInfo) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // List positions count the header views first, so subtracting them maps onto the adapter
        // index. The bound check skips positions past the data, such as a footer.
        int index = position - mScrollListView.getHeaderViewsCount();
        if(index < mAdapter.getCount()){
            FileInfo fileInfo = mAdapter.getItem(index);
            Intent intent = new Intent();
            // The caller reads the choice back under the key selfileinfo, and putExtra accepts
            // FileInfo only as a Parcelable or Serializable.
            intent.putExtra("selfileinfo", fileInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onGetFileInfoComplete(List<FileInfo> fileInfos, boolean hasNextPage){
        // Filtering is done per page: a page of 10 entries with 3 DOWNLOAD ones passes 3 to the
        // base, and hasNextPage is passed on unchanged.
        List<FileInfo> temp = new ArrayList<FileInfo>();
        for(FileInfo fileInfo : fileInfos){
            if(fileInfo.getType() == FileType.DOWNLOAD){
                temp.add(fileInfo);
            }
        }
        super.onGetFileInfoComplete(temp, hasNextPage);
    }

    public static void startSelGroupChatFileListActivity(Activity activity, long contactId, String conversationId, int reqeustCode)
    {
        Intent intent = new Intent(activity, ChatFileListActivity_SelGroupFile.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 2);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        activity.startActivityForResult(intent, reqeustCode);
    }

    public static void startSelGroupChatFileListActivity(Activity activity, long contactId, int reqeustCode)
    {
        startSelGroupChatFileListActivity(activity, contactId, null, reqeustCode);
    }
}
