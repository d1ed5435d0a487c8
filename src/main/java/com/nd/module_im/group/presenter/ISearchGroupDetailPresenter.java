package com.nd.module_im.group.presenter;

import android.content.Context;
import android.util.Pair;

import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

/**
 * 查找群详情
 */
public interface ISearchGroupDetailPresenter {

    /**
     * The Throwable callbacks let the view pick its own error text for each step.
     */
    interface ISearchGroupDetailView {

        /**
         * @return 返回上下文
         */
        Context getContext();

        /**
         * 显示等待框
         */
        void pending();

        /**
         * 清除等待框
         */
        void clearPending();

        /**
         * 进入讨论组交流界面
         */
        void gotoChatActivity(long gid);

        /**
         * 申请加群成功后，提供结果
         */
        void onApplyJoinResult(GroupJoinResult result);

        /**
         * 申请加群失败
         * @param e
         */
        void onApplyJoinError(Throwable e);

        /**
         * 直接加群成功后，提供结果
         */
        void onJoinDirectResult(long gid, GroupJoinResult result);

        /**
         * 直接加群失败
         * @param e
         */
        void onJoinDirectError(Throwable e);

        /**
         * 获取群详情失败
         * @param e
         */
        void onGetGroupDetailError(Throwable e);

        /**
         * 关闭页面，返回群列表
         */
        void finishSelf();

        /**
         * 设置群图标
         * @param avatarId
         */
        void setAvatar(int avatarId);

        /**
         * 设置群名称
         * @param name
         */
        void setGroupName(String name);

        /**
         * 设置群简介
         * @param intro
         */
        void setIntro(String intro);

        /**
         * 设置群成员
         * @param memberCount
         */
        void setMemberCount(int memberCount);

        /**
         * 设置群加入策略按钮
         * @param state
         * @param enable
         * @param stringId
         */
        void setRequestJoinPolicy(int state, boolean enable, int stringId);
    }

    /**
     * 获取群详情
     * @param gid 群组Id
     */
    void getGroupDetail(long gid);

    /**
     * 将獲得到的群详情设置到界面
     * @param result 群详情
     */
    void setDetailToView(Pair<Boolean, Map<String, Object>> result);

    /**
     * 直接加入群组
     * @param gid 群组id
     */
    void joinGroupDirect(long gid);

    /**
     * 申请加入群组
     * @param gid 群组id
     */
    void applyJoinGroup(long gid, String reason);

    /**
     * 释放资源
     */
    void release();
}
