/*
 * Sets up the group detail screen for a group owner. initView enables transfer, adding members,
 * the join policy, the invite policy, the dismiss button, and editing the avatar and name. Clicks
 * on the notice and introduction open their screens with the flag true.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

public class OwnerRolePresenter implements IGroupDetailPresenterV2.RolePresenter {
    private final IGroupDetailPresenterV2.View mView;

    public OwnerRolePresenter(IGroupDetailPresenterV2.View view) {
        mView = view;
    }

    @Override
    public void initView() {
        mView.setTransferVisible(View.VISIBLE);
        mView.setAddMemberVisible(View.VISIBLE);
        mView.setJoinPolicyEnable(true);
        mView.setInvitePolicyVisible(View.VISIBLE);
        mView.setDismissBtn();
        mView.setEditAvatarEnabled(true);
        mView.setEditNameEnabled(true);
    }

    /**
     * This role's controls are all set in initView without regard to the invitable flag, so this
     * call leaves the view unchanged.
     */
    @Override
    public void setInvitable(boolean isInvitable) {
    }

    @Override
    public void onGroupNoticeClick(Context context, long gid) {
        GroupShowNoticeActivity.start(context, gid, true);
    }

    @Override
    public void onGroupInstructionClick(Context context, long gid) {
        GroupShowIntroductionActivity.start(context, gid, true);

    }
}
