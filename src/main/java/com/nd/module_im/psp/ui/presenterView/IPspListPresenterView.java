/*
 * View side of the public account list: it receives the accounts with an append flag and is told
 * when loading has not finished.
 */
package com.nd.module_im.psp.ui.presenterView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The list of the user's public accounts.
 */
public interface IPspListPresenterView {

    void setPspListData(List<OfficialAccountDetail> pspList, boolean append);

    /**
     * The accounts are not loaded yet.
     */
    void onInitUnFinish();
}
