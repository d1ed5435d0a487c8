/*
 * Declares the contract for the group-assistant notice list. The presenter loads or reloads
 * RelatedGroup entries, accepts or declines an in-group invitation by group id, and deletes single
 * entries. The View shows the list, a progress dialog and toasts.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/**
 * 群助手通知逻辑
 */
public interface GroupAssistanceNoticePresenter {

    void loadData();

    void reloadData();

    /**
     * 同意群内入群邀请
     */
    void approveInvitation(long gid);

    /**
     * 拒绝群内入群邀请
     */
    void deniedInvitation(long gid);

    /**
     * 删除某条群助手
     */
    void delete(RelatedGroup relatedGroup);

    /**
     * 释放资源
     */
    void onDestroy();

    interface View {

        /**
         * 设置群助手列表
         * @param relatedGroups
         */
        void setRelatedGroups(List<RelatedGroup> relatedGroups);

        /**
         * 加入进行对话框
         * @param message
         */
        void pending(String message);

        /**
         * 取消进度对话框
         * */
        void clearPending();

        /**
         * 显示提示
         * @param message
         */
        void toast(String message);

        /**
         * These three report the state of the list itself (loading, load failed, empty),
         * separately from the progress dialog.
         */
        void loadingMessage();

        void loadMessageFailed();

        void emptyMessage(boolean emptyMessage);
    }
}
