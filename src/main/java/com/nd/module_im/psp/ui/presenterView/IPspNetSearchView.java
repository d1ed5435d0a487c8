/*
 * View side of the server search for public accounts. It receives results for a search key and
 * recommended accounts, each with a refresh flag, plus changes in an account's subscription.
 */
package com.nd.module_im.psp.ui.presenterView;

import android.content.Context;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;

/**
 * Public accounts found on the server: search results and recommendations.
 */
public interface IPspNetSearchView {

    Context getContext();

    void setSearchResult(String key, ResultGetPspInfoList result, boolean refresh);

    void setRecommendPspList(ResultGetRecommendPspList result, boolean refresh);

    void onSubscribeChange(OfficialAccountDetail account);
}
