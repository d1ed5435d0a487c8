/*
 * Contract for a presenter that runs a paged keyword search, loads a paged recommended list,
 * reports whether a search is running and releases itself.
 */
package com.nd.module_im.psp.ui.presenter;

public interface IPspNetSearchPresenter {

    void startSearch(String mKeyWord, int offset, int limit, boolean refresh);

    void getRecommendPspList(int offset, int limit, boolean needSync);

    boolean isSearching();

    void release();
}
