/*
 * Callbacks a public account info presenter uses on its page. The page receives the account's
 * details, subscription state, follow counts and no-disturb results, and is told to close or to
 * open the chat.
 */
package com.nd.module_im.psp.ui.presenterView;

import android.content.Context;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;

/**
 * The public account info page as its presenter drives it.
 */
public interface IPspInfoView {

    Context getContext();

    void setPspInfoData(OfficialAccountDetail result);

    void setSubscribed(boolean isSubscribed);

    void onSubscribe(OfficialAccountDetail officialAccountDetail);

    void onUnSubscribe(OfficialAccountDetail result);

    void onRequestComplete();

    void onGetCountInfoResult(OfficialAccountFollowInfo result);

    /**
     * Receives both the outcome and the no-disturb state that was in effect before the setting.
     */
    void onSetDisturbResult(boolean result, boolean beforeSetting);

    void onPspNotExistInDbException();

    void finishActivity();

    void gotoChatActivity(Context context, String uri, String convID, String pspName);
}
