/*
 * Group introduction screen built on the shared show/edit base. It sets the title, builds a
 * GroupEditInstructionPresenter for the group id, and forwards loading, saving and the loaded
 * result through it. Its start helper launches the screen with the group id and edit permission
 * that the base reads in onCreate.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_im.R;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.module_im.group.presenter.impl.GroupEditInstructionPresenter;

/**
 * 群介绍详情页
 */
public class GroupShowIntroductionActivity extends GroupShowBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, which has already set up the toolbar as the action bar.
        setToolbarTitle(R.string.chat_group_introduction);


    }

    @Override
    protected void editSaveClick(String editStr) {
        mPresenter.modify(editStr);
    }

    @Override
    protected void startEdit() {
        super.startEdit();
        // Replaces the empty-content hint set by finishEditCommit with an input prompt for the
        // duration of editing.
        setEditHint(R.string.chat_group_enter_introduction);
    }


    @Override
    protected IGroupMessagePresenter getPresenter() {
        return new GroupEditInstructionPresenter(this, this, mGroupId);
    }

    @Override
    protected void fresh() {
        mPresenter.fresh();
    }

    @Override
    public void setInfo(String introductionStr) {
        // The presenter's result goes through setEditContent, which also leaves edit mode.
        setEditContent(introductionStr);
    }


    public static void start(Context context, long groupId, boolean role) {
        Intent intent = new Intent(context, GroupShowIntroductionActivity.class);
        intent.putExtra(GROUPID, groupId);
        intent.putExtra(GROUPROLE, role);
        context.startActivity(intent);
    }

}
