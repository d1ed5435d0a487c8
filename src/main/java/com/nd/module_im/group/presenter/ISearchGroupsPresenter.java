package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Searches groups by keyword for the search page.
 */
public interface ISearchGroupsPresenter {

    void search(String key);

    void cancelSearch();

    interface ISearchGroupsView {
        void searchResult(List<Group> groups);

        void searchError(String error);

        void searchComplete();
    }
}
