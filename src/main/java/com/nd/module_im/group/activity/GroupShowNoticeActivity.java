/*
 * Group notice screen on the shared show/edit base. It titles the toolbar, creates a
 * GroupEditNoticePresenter bound to the group id, and routes loading, saving and results through
 * that presenter. The static start helper passes the group id and edit permission as the intent
 * extras the base requires.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_im.R;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.module_im.group.presenter.impl.GroupEditNoticePresenter;

/**
 * 群通知详情
 */
public class GroupShowNoticeActivity extends GroupShowBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.chat_group_notice_title);
    }


    @Override
    protected void fresh() {
        mPresenter.fresh();
    }

    @Override
    protected void editSaveClick(String editStr) {
        mPresenter.modify(editStr);

    }

    @Override
    protected void startEdit() {
        super.startEdit();
        // Swaps the empty-content hint for a notice prompt while editing; finishEditCommit sets
        // the empty hint back.
        setEditHint(R.string.chat_group_enter_notice);
    }

    @Override
    protected IGroupMessagePresenter getPresenter() {
        return new GroupEditNoticePresenter(this, this, mGroupId);
    }

    @Override
    public void setInfo(String noticeStr) {
        // Showing the presenter's text also ends edit mode through setEditContent.
        setEditContent(noticeStr);
    }

    public static void start(Context context, long groupId, boolean role) {
        Intent intent = new Intent(context, GroupShowNoticeActivity.class);
        intent.putExtra(GROUPID, groupId);
        intent.putExtra(GROUPROLE, role);
        context.startActivity(intent);
    }

}
