/*
 * Declares the contract for the group-assistant detail screen. The View gives the presenter its
 * Context and the RelatedGroup being shown. The presenter answers the approve click and the
 * user-profile click, and shows progress, toasts or finishes the activity in response.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/**
 * 群助手详情逻辑
 */
public interface GroupAssistanceDetailPresenter {

    interface View {

        Context getContext();
        /**
         * 完成activity
         */
        void finishActivity();
        /**
         * Each pending and toast call comes in two forms: one takes a string resource id, the
         * other plain text.
         */
        void pending(@StringRes int stringResId, boolean canCancel);

        void pending(String string, boolean canCancel);

        void clearPending();

        void toast(@StringRes int stringResId);

        void toast(String string);

        RelatedGroup getRelatedGroup();
    }

    /**
     * 该activity destroy的时候，需要调用此方法
     */
    void onActivityDestroy();

    /**
     * 点击同意按钮
     */
    void onApprove(boolean active);

    /**
     * 点击查看用户信息
     */
    void gotoUserHome();
}
