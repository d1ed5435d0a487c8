/*
 * Declares a group member list contract. init loads the members, searchGroupMember filters them by
 * keyword, fresh reloads a given group id, and cancelAll stops pending work. The View shows
 * progress, the full list, search results, a no-result state, and dismissal or removal events.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群荣成员接口
 */
public interface IGroupMemberBasePresenter {

    interface View {
        void showProgressDialog();

        void dismissProgressDialog();

        void toast(String msg);

        void getDataSuccess(List<GroupMember> list);

        void getNoResult();

        void getSearchResult(List<GroupMember> list);

        void onGroupDismiss(long groupId);

        void onRemoveGroup(long groupId);
    }

    /** 获取群成员 */
    void init();

    /**
     * 查找群成员
     * @param keyword 关键词
     */
    void searchGroupMember(String keyword);

    /** 全部取消 **/
    void cancelAll();

    /** 刷新数据 */
    void fresh(long mGroupId);
}
