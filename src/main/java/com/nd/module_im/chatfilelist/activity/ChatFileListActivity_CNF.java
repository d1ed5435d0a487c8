/*
 * Meeting variant of the chat file list. It builds a ChatFileListPresenter_CNF and, unlike the
 * base, does not download or open on tap but offers the tapped file to the presenter.
 */
package com.nd.module_im.chatfilelist.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_CNF;

/**
 * The file list of a meeting (page cnf_file): a tapped file is handed to the meeting module.
 */
public class ChatFileListActivity_CNF extends ChatFileListActivity_Base {

    @Override
    protected void createPresenter() {
        mPresenter = new ChatFileListPresenter_CNF(this, this);
    }

    @Override
    protected void initPresenter() {
        // The intent ids are handed over first, then the first page is requested, so the presenter
        // knows which chat to query before it loads.
        mPresenter.onActivityCreate(mContactType, mContactId, mConversationId);
        mPresenter.getFirstFileInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same header offset as the base class: header and footer positions fall outside 0 to
        // getCount()-1 and are ignored.
        int index = position - mScrollListView.getHeaderViewsCount();
        if (index >= 0 && index < mAdapter.getCount()) {
            FileInfo fileInfo = mAdapter.getItem(index);
            // The screen closes only when onFileSelected returns true. Otherwise the list stays
            // open.
            if (mPresenter.onFileSelected(this, fileInfo)) {
                finish();
            }
        }
    }
}
