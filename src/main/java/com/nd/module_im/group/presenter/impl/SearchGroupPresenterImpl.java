/*
 * Drives a group search screen with two paged queries, keyword search and recommended groups, each
 * run on the IO scheduler and delivered to the view on the main thread. A new keyword search
 * passes through a PublishSubject debounced by 500 ms, so only the last query in a burst of typing
 * runs. An appended page bypasses the debounce and starts at once. Each query type cancels its
 * previous subscription before starting another, so an older result cannot overwrite a newer one.
 * All subscriptions also go into one composite that release cancels.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.group.presenter.ISearchGroupPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class SearchGroupPresenterImpl implements ISearchGroupPresenter {

    private ISearchGroupView mView;

    private Subscription searchGroupSubscription;
    private Subscription recommendGroupSubscription;
    /**
     * Carries new-search requests into the debounce pipeline set up in the constructor.
     */
    private final PublishSubject<SearchGropuParam> mSearchSubject = PublishSubject.create();
    /**
     * Holds the debounce subscription plus every search and recommend subscription; release
     * unsubscribes it and then sets it to null.
     */
    private CompositeSubscription compositeSubscription;

    public SearchGroupPresenterImpl(ISearchGroupView view) {
        mView = view;
        compositeSubscription = new CompositeSubscription();
        // debounce emits an item only after 500 ms pass with no newer one. For example, three
        // letters typed 200 ms apart produce a single search for the full word. The emission
        // arrives on the timer thread, and the search observable then moves its work to IO.
        Subscription subscription = mSearchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<SearchGropuParam>() {
                    @Override
                    public void call(SearchGropuParam searchGropuParam) {
                        if (null != searchGropuParam) {
                            startSearchGroupAsync(searchGropuParam.key, searchGropuParam.start, searchGropuParam.size, searchGropuParam.append);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CrashReportManager.postException(throwable);
                    }
                });

        compositeSubscription.add(subscription);
    }

    @Override
    public void searchGroupByKey(String key, int start, int size, boolean append) {

        // An appended page reuses a keyword that is already settled, so it runs immediately; a new
        // keyword replaces the results and waits for the debounce.
        if (append) {

            startSearchGroupAsync(key, start, size, append);
        } else {

            mSearchSubject.onNext(new SearchGropuParam(key, start, size, append));
        }
    }

    @Override
    public void getRecommendGroups(int start, int size, boolean append) {
        Observable<List<Group>> observable = getRecommendGroupObservable(start, size);

        // Cancelling the previous recommend request keeps a slow earlier page from arriving after
        // a newer one.
        if (recommendGroupSubscription != null) {
            recommendGroupSubscription.unsubscribe();
        }

        recommendGroupSubscription = observable.subscribe(new Subscriber<List<Group>>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.onGetRecommendComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.onGetRecommendError(e);
                }
            }

            @Override
            public void onNext(List<Group> groups) {
                if (mView != null) {
                    // append is passed through so the view can add to the list or replace it.
                    mView.onGetRecommendResult(groups, append);
                }
            }
        });

        compositeSubscription.add(recommendGroupSubscription);
    }

    private void startSearchGroupAsync(String pKeyWord, int start, int size, boolean append) {
        Observable<List<Group>> observable = getSearchGroupObservable(pKeyWord, start, size);

        // 终止上一次的订阅
        if (searchGroupSubscription != null) {
            searchGroupSubscription.unsubscribe();
        }
        searchGroupSubscription = observable.subscribe(new Subscriber<List<Group>>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.onSearchComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.onSearchError(e);
                }
            }

            @Override
            public void onNext(List<Group> groups) {
                if (mView != null) {
                    mView.onSearchResult(groups, append);
                }
            }
        });

        compositeSubscription.add(searchGroupSubscription);

    }

    private Observable<List<Group>> getSearchGroupObservable(final String pKeyWord, final int pStart, final int pSize) {
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {

            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {

                try {
                    List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByKeyword, pKeyWord, pStart, pSize);

                    // A null list from the manager becomes an error carrying the not-found string,
                    // while an empty list is delivered as a normal result.
                    if (groups != null) {
                        subscriber.onNext(groups);
                    } else {
                        subscriber.onError(new Throwable(AppFactory.instance().getApplicationContext().getString(R.string.chat_group_not_found_by_keyword)));
                    }

                } catch (ResourceException | DbException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // onCompleted also runs after onError, but the observeOn stage ignores events
                    // after a terminal one. A failed query therefore reaches the view as
                    // onSearchError only.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<Group>> getRecommendGroupObservable(final int pStart, final int pSize) {
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    // Fetches a page of recommended groups with the same null handling as keyword
                    // search, but only a ResourceException is caught here.
                    List<Group> groups = _IMManager.instance.getMyGroups().getRecomGroup(pStart, pSize);

                    if (groups != null) {
                        subscriber.onNext(groups);
                    } else {
                        // A null list reports the same not-found string that keyword search uses.
                        subscriber.onError(new Throwable(AppFactory.instance().getApplicationContext().getString(R.string.chat_group_not_found_by_keyword)));
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void release() {

        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            // Nulled after unsubscribing so a second release call skips this block.
            compositeSubscription = null;
        }
    }

    /**
     * Bundles the arguments of one new search so they travel through the subject as a single item.
     */
    private class SearchGropuParam {
        String key;
        int start;
        int size;
        boolean append;

        public SearchGropuParam(String key, int start, int size, boolean append) {
            this.key = key;
            this.start = start;
            this.size = size;
            this.append = append;
        }
    }

}
