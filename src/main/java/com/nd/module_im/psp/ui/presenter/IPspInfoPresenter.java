package com.nd.module_im.psp.ui.presenter;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Presenter for the official account info page; implementations load the account, follow or
 * unfollow it, clear its messages and toggle no-disturb.
 */
public interface IPspInfoPresenter {

    /**
     * 初始化
     *
     * @param pBundle bundle,key: PSP_URI,PSP_ID, psp_info_data,PSP_HAS_FOLLOWED
     */
    void init(Bundle pBundle);


    /**
     * 根据 点播uri 初始化页面
     *
     * @param uri 点播的uri
     */
    void getPspInfoBean(String uri);

    /**
     * 根据 点播uri 初始化页面
     *
     * @param uri 点播的uri
     * @param updateFromNet 是否是从服务器拿数据
     */
    void getPspInfoBean(String uri, boolean updateFromNet);


    void subscribePsp(long pspId, String type);

    void unSubscribePsp(long pspId, String pConversationID, String type);

    void clearMsgRecord(Context pContext, String mPspId, String mConvId);

    /**
     * beforeSetting is the current state; the implementation requests the opposite value.
     */
    void setNoDisturb(boolean beforeSetting, String convId);

    void getFollowCountInfo(OfficialAccountDetail detail);

    void release();

}
