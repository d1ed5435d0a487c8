/*
 * Sets up the group detail screen for a group administrator, and opens the notice and introduction
 * screens in that role.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

/**
 * 管理员的角色
 */
public class AdminRolePresenter implements IGroupDetailPresenterV2.RolePresenter {

    private final IGroupDetailPresenterV2.View mView;

    public AdminRolePresenter(IGroupDetailPresenterV2.View view) {
        this.mView = view;
    }

    @Override
    public void initView() {

        // Admins can add members and edit the name, avatar and join policy, and they get a quit
        // button rather than a dismiss button. Neither the transfer row nor the invite-policy row
        // is shown to them.
        mView.setTransferVisible(View.GONE);
        mView.setInvitePolicyVisible(View.GONE);
        mView.setAddMemberVisible(View.VISIBLE);

        mView.setJoinPolicyEnable(true);
        mView.setQuitBtn();
        mView.setEditAvatarEnabled(true);
        mView.setEditNameEnabled(true);
    }

    @Override
    public void onGroupNoticeClick(Context context, long gid) {
        // The third argument is true here, the same flag passed to the introduction screen below.
        GroupShowNoticeActivity.start(context, gid, true);
    }

    @Override
    public void onGroupInstructionClick(Context context, long gid) {
        GroupShowIntroductionActivity.start(context, gid, true);
    }

    @Override
    public void setInvitable(boolean invitable) {

    }
}
