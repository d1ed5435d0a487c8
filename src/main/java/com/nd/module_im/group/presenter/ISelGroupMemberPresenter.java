package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群荣成员接口
 */
public interface ISelGroupMemberPresenter {

    /**
     * Callbacks for member selection, covering load, search, membership change and the group going
     * away.
     */
    interface IView {

        /**
         * 开始搜索
         */
        void onStartSearch();

        /**
         * 已备搜索结果数据
         *
         * @param groupMembers 群员列表
         */
        void onSearchGroupResult(List<GroupMember> groupMembers);

        /**
         * 获取群成员成功
         *
         * @param group        群组信息
         * @param groupMembers 群员列表
         */
        void onGetGroupMemberComplete(Group group, List<GroupMember> groupMembers);

        /**
         * 获取群成员失败
         *
         * @param e 异常详情
         */
        void onGetGroupMemberFaild(Exception e);

        /**
         * 异常
         *
         * @param e 异常详情
         */
        void onException(Exception e);

        /**
         * 显示搜索框
         */
        void showProgress();

        /**
         * 显示搜索框
         */
        void showProgress(int stringId);

        /**
         * 隐藏搜索框
         */
        void dismissProgress();

        /**
         * 群成员变化
         */
        void onGroupMemberChage(List<GroupMember> lstGroupMember);

        /**
         * 提示信息
         *
         * @param msg 提示信息
         */
        void toast(String msg);

        /**
         * 提示信息
         *
         * @param strId 提示信息
         */
        void toast(int strId);

        /**
         * 群解散
         *
         * @param gId 群组id
         */
        void onGroupDismiss(long gId);


        /**
         * 把自己从群中移除了
         *
         * @param gId 群组id
         */
        void onRemoveGroup(long gId);
    }

    /** 获取群成员 */
    void init();

    /** 释放资源 */
    void quit();

    /**
     * 获取群成员
     *
     * @param gid 群Id
     */
    void getGroupMember(long gid);

    /**
     * 搜索群成员
     *
     * @param keyword 匹配关键字
     */
    void searchGroupMember(String keyword);
}
