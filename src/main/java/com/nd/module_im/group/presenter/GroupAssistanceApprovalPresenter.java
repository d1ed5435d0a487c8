/*
 * Declares the contract between the join-request approval screen and its logic. The presenter
 * loads the requests, then approves or denies one RelatedGroup at a time and releases its
 * resources in onDestroy. The View shows the request list, a progress dialog and short toast
 * messages.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/**
 * 入群申请逻辑
 */
public interface GroupAssistanceApprovalPresenter {

    void loadData();

    /**
     * 批准某用户入群申请
     */
    void approveRequest(RelatedGroup relatedGroup);

    /**
     * 拒绝某用户入群申请
     */
    void deniedRequest(RelatedGroup relatedGroup);

    /**
     * 释放资源
     */
    void onDestroy();

    interface View {
        /**
         * 设置群助手群申请列表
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
    }
}
