package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群功能接口
 */
public interface IGroupDetailPresenter extends IGroupDiscussionPresenterSuper {

    /**
     * 修改群头像
     *
     * @param strUrl 新的头像地址
     */
    void modifyAvatar(String strUrl);

    /**
     * 修改加群策略
     */
    void modifyJoinPolicy(GroupJoinRequestPolicy policy);

    /**
     * 修改被邀请加群策略
     */
    void modifyInvitePolicy(GroupInvitePolicy policy);

    /**
     * 解散群组
     */
    void dismiss();

    /**
     * 设置群成员角色
     *
     * @param memberUris 群员的Uri列表
     * @param role       角色
     */
    void onRoleChange(List<String> memberUris, GroupMemberRole role);

    /**
     * Extends SuperView with the screen parts only a group has: policies, avatar, owner and the
     * member's role.
     */
    interface GroupDetailView extends SuperView {
        /**
         * 设置加群策略
         */
        void setRequestJoinPolicy(String policy);

        /**
         * 设置被邀请加群策略
         */
        void setInviteJoinPolicy(boolean canInvite);

        /**
         * 设置状态对话框
         *
         * @param content 操作说明
         */
        void dialogPending(String content);

        /**
         * 清除状态对话框
         */
        void clearDialogPending();

        /**
         * 设置群头像
         */
        void setAvatar();

        /**
         * 设置群主uri
         *
         * @param owner 群主uri
         */
        void setOwner(String owner);

        /**
         * 设置角色
         *
         * @param role 角色
         */
        void setRole(GroupMemberRole role);
    }
}
