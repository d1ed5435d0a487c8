/*
 * Contract for finding groups page by page, by keyword or as recommendations; start and size
 * choose the page. Each of the two lookups reports through its own result, error and complete
 * callbacks on the view, and results carry an isLoadMore flag.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Finds groups to join: by keyword, or the recommended ones, page by page.
 */
public interface ISearchGroupPresenter {

    void searchGroupByKey(String key, int start, int size, boolean append);

    void getRecommendGroups(int start, int size, boolean append);

    void release();

    interface ISearchGroupView {
        void onSearchResult(List<Group> groups, boolean isLoadMore);

        void onSearchError(Throwable throwable);

        void onSearchComplete();

        void onGetRecommendResult(List<Group> groups, boolean isLoadMore);

        void onGetRecommendError(Throwable throwable);

        void onGetRecommendComplete();
    }
}
