/*
 * Runs a single keyword search for the first 20 groups on the IO scheduler and reports the results
 * to the view on the main thread. search starts the request and keeps its subscription so
 * cancelSearch can stop it. An empty or missing result is reported as an error, and
 * GroupExceptionUtil turns errors into a message, with a no-result string as the fallback.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.group.dagger.ActivityScope;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class SearchGroupsPresenter implements ISearchGroupsPresenter {

    private ISearchGroupsView mView;
    private Subscription mSearchSubscription;

    public SearchGroupsPresenter(ISearchGroupsView view) {
        mView = view;
    }

    @Override
    public void search(String k) {
        // A null key goes on to the search, while an empty string is rejected with the search
        // error message: "" takes the else branch and "a" runs the query.
        if (k == null || k.length() > 0) {
            // Replaces any earlier subscription without cancelling it, so cancelSearch stops only
            // the latest search.
            mSearchSubscription = searchGroups(k)
                    .subscribe(new Subscriber<List<Group>>() {
                        @Override
                        public void onCompleted() {
                            mView.searchComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error calls both searchError and searchComplete, so the view
                            // leaves its loading state on failure as well.
                            String msg = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_search_result_nothing_group);
                            mView.searchError(msg);
                            mView.searchComplete();
                        }

                        @Override
                        public void onNext(List<Group> pGroups) {
                            mView.searchResult(pGroups);
                        }
                    });
        } else {
            mView.searchError(AppFactory.instance().getApplicationContext().getString(R.string.chat_group_search_error));
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
    }

    private Observable<List<Group>> searchGroups(final String pKeyWord) {
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {

                try {
                    // Always requests the first page, offset 0 with up to 20 results.
                    List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByKeyword, pKeyWord, 0, 20);

                    // An empty list is treated the same as null and reported as not found.
                    if (groups != null && !groups.isEmpty()) {
                        subscriber.onNext(groups);
                    } else {
                        subscriber.onError(new Throwable(AppFactory.instance().getApplicationContext().getString(R.string.chat_group_not_found_by_keyword)));
                    }

                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
