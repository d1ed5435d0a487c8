/*
 * Sets up the group detail screen for a plain member. Transfer and invite policy are hidden, join
 * policy and avatar and name editing are disabled, and a quit button is set. Notice and
 * introduction screens open with their flag set to false, and add-member shows only when
 * invitable.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

public class MemberRolePresenter implements IGroupDetailPresenterV2.RolePresenter {

    /**
     * Must be set through setInvitable before initView, which reads it once to show or hide
     * add-member.
     */
    private boolean mInvitable;
    private final IGroupDetailPresenterV2.View mView;

    public MemberRolePresenter(IGroupDetailPresenterV2.View view) {
        mView = view;
    }

    @Override
    public void initView(){
        mView.setTransferVisible(View.GONE);
        mView.setInvitePolicyVisible(View.GONE);
        mView.setJoinPolicyEnable(false);
        mView.setQuitBtn();
        mView.setEditAvatarEnabled(false);
        mView.setEditNameEnabled(false);
        mView.setAddMemberVisible(mInvitable?
                View.VISIBLE:
                View.GONE);
    }

    @Override
    public void onGroupNoticeClick(Context context,long gid){
        GroupShowNoticeActivity.start(context,gid,false);
    }

    @Override
    public void onGroupInstructionClick(Context context,long gid) {
        GroupShowIntroductionActivity.start(context,gid,false);
    }

    @Override
    public void setInvitable(boolean isInvitable) {
        mInvitable = isInvitable;
    }
}
