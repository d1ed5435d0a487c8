/*
 * Declares the group detail screen contract in three parts. The presenter loads the group card and
 * carries out edits: name, avatar, join and invite policy, no-disturb, notice and introduction
 * clicks, dismissal, quitting and transfer. The View is what the presenter drives, mostly through
 * setters for values, visibility and enabled state. A RolePresenter decides, in initView, which of
 * those controls a given member role may see or use, and handles the notice and introduction
 * clicks for that role. destroy is the teardown call.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/**
 * 群功能接口
 */
public interface IGroupDetailPresenterV2 {

    void destroy();

    interface View {

        void setContentViewVisible();

        /**
         * Takes an android.view.View visibility constant such as VISIBLE or GONE, as
         * setInvitePolicyVisible and setTransferVisible do in AdminRolePresenter.
         */
        void setAddMemberVisible(int visible);

        void setDismissBtn();

        void setQuitBtn();

        void setEditNameEnabled(boolean bVisible);

        void setEditAvatarEnabled(boolean bVisible);

        void setJoinPolicyEnable(boolean bVisible);

        void setInvitePolicyVisible(int visibility);

        void setTransferVisible(int visibility);

        void reverseNoDisturbCheck();

        void reverseInviteCheck();

        void setNoDisturbChecked(boolean bChecked);

        void setInviteJoinPolicy(Boolean canInvite);

        void setGroupId(String groupId);

        void setAvatar(String featureId);

        void setOwner(String owner);

        void setGroupIntro(String groupIntro);

        void setGroupNotice(String groupNotice);

        /**
         * dialogPending and toast(int) take an int message, while toast(String) and the text
         * setters take ready-made strings.
         */
        void dialogPending(int interMsg);

        void clearDialogPending();

        void setGroupName(String groupName);

        void setRequestJoinPolicy(String policy);

        void toast(int strMsg);

        void toast(String strMsg);

        void pending();

        void clearPending();

        void setMembers(List<GroupMember> data);

        void closeView();

        Context getContext();
    }

    /**
     * 获取卡片数据
     *
     */
    void getGroupDetail();

    void deleteAllMsg();

    void dismissGroup();

    void quitGroup();

    void transferGroup(String uri);

    /**
     * Takes the new switch state; the View side has setNoDisturbChecked and reverseNoDisturbCheck
     * for the same switch.
     */
    void setNoDisturb(boolean bChecked);

    void onGroupNoticeClick();

    void onGroupInstructionClick();

    void onInfoChange(Map<String, Object> data);

    /**
     * 修改群头像
     *
     * @param strUrl 新的头像地址
     */

    void modifyAvatar(String strUrl);

    /**
     * 修改入群策略
     */
    void modifyJoinPolicy(GroupJoinRequestPolicy policy);

    /**
     * 修改邀请策略
     */
    void modifyInvitePolicy(GroupInvitePolicy policy);

    void modifyName(String name);

    List<GroupMember> getGroupMembers();

    /**
     * 不同的身份的不同操作
     */
    interface RolePresenter {

        /**
         * 初始化各种控件的状态
         */
        void initView();

        /**
         * 公告点击事件
         *
         * @param context 上下文
         * @param gid 群组Id
         */
        void onGroupNoticeClick(Context context, long gid);

        /**
         * 群简介点击事件
         *
         * @param context 上下文
         * @param gid 群组Id
         */
        void onGroupInstructionClick(Context context, long gid);

        /**
         * 是否可邀请好友
         */
        void setInvitable(boolean invitable);
    }
}
