/*
 * View side of searching the user's own public accounts; it receives each result list with an
 * append flag.
 */
package com.nd.module_im.psp.ui.presenterView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Public accounts of the user matching a search.
 */
public interface IPspLocalSearchView {

    void setSearchResult(List<OfficialAccountDetail> result, boolean append);
}
