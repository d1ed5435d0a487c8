/*
 * Runs searches for the search screen. Keywords from search() pass a 500 ms debounce, then
 * realSearch merges the recent-list lookup with every provider of the search type on an io thread
 * and hands each new result to the View on the main thread. Results are de-duplicated by key in
 * mAllresult, and mLastOffset counts the paging provider's rows so that searchMore can ask that
 * one provider for the next page. Running searches live in mCompositeSubscription, which search()
 * replaces and onDestory unsubscribes.
 */
package com.nd.module_im.search_v2.presenter.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.presenter.ISearchPresenter;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.utils.SearchUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class SearchPresenterImpl implements ISearchPresenter {

    /**
     * Page size for the paging provider; a page of exactly this size is taken to mean more rows
     * may follow.
     */
    public static final int SEARCH_PAGE_SIZE = 20;

    private final ISearchPresenter.View mView;
    private final ISearchType mSearchType;
    private final ArrayList<SearchProvider> mSearchProvider;
    private String mKeyword;
    /**
     * Raw row count from the paging provider, counted before de-duplication; it serves as both the
     * next offset and the hasMore test.
     */
    private int mLastOffset;
    /**
     * Keys already delivered for the current keyword. realSearch replaces the set, while
     * searchMore keeps it so later pages skip rows already shown.
     */
    HashSet<String> mAllresult = new HashSet<>();

    private Subscription mSearchSubscription;
    private Subscription mSearchMoreSubscription;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * The first provider whose supportPage() is true, or null when none is; the loop maps
     * non-paging providers to null and stops at the first paging one. Only this provider serves
     * searchMore.
     */
    private SearchProvider mSupportMoreProvider;

    public SearchPresenterImpl(ISearchPresenter.View view, ISearchType searchType) {
        this.mView = view;
        this.mSearchType = searchType;
        this.mSearchProvider = searchType.getSearchProvider();
        for (SearchProvider searchProvider : mSearchProvider) {
            searchProvider = searchProvider.supportPage() ? searchProvider : null;
            mSupportMoreProvider = searchProvider;
            if (mSupportMoreProvider != null) {
                break;
            }
        }
        // This subscription is not added to mCompositeSubscription, so it survives search()
        // resetting the composite and keeps receiving keywords.
        mSearchString.debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (TextUtils.isEmpty(s)) {
                            mView.searchEmpty();
                            return;
                        }
                        realSearch(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        CrashReportManager.postException(throwable);
                    }
                });
    }

    /**
     * 执行实际的搜索
     */
    private void realSearch(@NonNull String keyword) {
        mView.showProgress();
        // Resetting the offset and the seen keys starts a fresh first page; otherwise keys from
        // the previous keyword would suppress matching rows.
        mLastOffset = 0;
        mAllresult = new HashSet<>();
        mKeyword = keyword;
        mSearchSubscription = getSearchResult(Observable.from(mSearchProvider), keyword, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult searchableResult) {
                        mView.addResultToView(searchableResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.searchError(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // hasMore needs a paging provider and a full first page, e.g. 20 rows
                        // gives true and 13 gives false.
                        mView.searchComplete(mSupportMoreProvider != null && mLastOffset == SEARCH_PAGE_SIZE);
                    }
                });
        mCompositeSubscription.add(mSearchSubscription);
    }

    @Override
    public void search(String keyword) {
        // Cancels any in-flight search or load-more so stale results stop reaching the View, then
        // starts a new composite for the next ones.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
        mCompositeSubscription = new CompositeSubscription();
        keyword = SearchUtils.escapeSql(keyword);
        // The keyword is only queued here; realSearch runs once no new keyword arrives for 500 ms.
        mSearchString.onNext(keyword);
    }


    @NonNull
    private Observable<SearchResult> getSearchResult(Observable<SearchProvider> searchProviderObservable, final String keyword, final int offset) {
        // Recent-list matches and provider results merge into one stream. Empty or null lists are
        // then dropped, the lists are flattened, and rows with an already-seen key are filtered
        // out.
        return Observable.merge(
                searchRecent(keyword),
                searchProviderObservable
                        .flatMap(new Func1<SearchProvider, Observable<List<? extends SearchResult>>>() {
                    @Override
                    public Observable<List<? extends SearchResult>> call(final SearchProvider provider) {
                        return Observable.create(new Observable.OnSubscribe<List<? extends SearchResult>>() {
                            @Override
                            public void call(Subscriber<? super List<? extends SearchResult>> subscriber) {
                                try {
                                    boolean useOffset = provider.supportPage();
                                    // Paging providers get a window of SEARCH_PAGE_SIZE at the
                                    // offset; the others get Integer.MAX_VALUE, meaning all
                                    // matches in one call.
                                    List<? extends SearchResult> result = provider.search(keyword, offset, useOffset ? SEARCH_PAGE_SIZE : Integer.MAX_VALUE);
                                    if (useOffset) {
                                        // Counted before the key filter, so duplicate rows still
                                        // advance the offset and the page-full test.
                                        mLastOffset += result.size();
                                    }
                                    subscriber.onNext(result);
                                    subscriber.onCompleted();
                                } catch (Throwable throwable) {
                                    // A failing provider is skipped so the other providers'
                                    // results still arrive and the search completes.
                                    throwable.printStackTrace();
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                }))
                .filter(new Func1<List<? extends SearchResult>, Boolean>() {
                    @Override
                    public Boolean call(List<? extends SearchResult> searchableResults) {
                        return searchableResults != null && !searchableResults.isEmpty();
                    }
                })
                .flatMapIterable(new Func1<List<? extends SearchResult>, Iterable<? extends SearchResult>>() {
                    @Override
                    public Iterable<? extends SearchResult> call(List<? extends SearchResult> searchableResults) {
                        return searchableResults;
                    }
                })
                .filter(new Func1<SearchResult, Boolean>() {
                    @Override
                    public Boolean call(SearchResult data) {
                        // The first row with a given key wins; any later row with that key, from
                        // another provider or the recent list, is dropped.
                        boolean ret = mAllresult.contains(data.getKey());
                        if (!ret) {
                            mAllresult.add(data.getKey());
                        }
                        return !ret;
                    }
                });
    }

    private Observable<List<? extends SearchResult>> searchRecent(final String keyword) {
        return Observable.create((new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Passes the View's context and the keyword to the search type's recent-list
                // lookup; a null return is removed by the later empty-list filter.
                subscriber.onNext(mSearchType.searchRecentList(mView.getContext(), keyword, true));
                subscriber.onCompleted();
            }
        })).map(new Func1<Object, List<? extends SearchResult>>() {
            @Override
            public List<? extends SearchResult> call(Object objects) {
                return (List<? extends SearchResult>) objects;
            }
        });


    }

    @Override
    public void searchMore() {
        final int startOffset = mLastOffset;
        // Only mSupportMoreProvider is queried, starting at mLastOffset with the last keyword. The
        // recent list is merged again, and any of its rows already shown are dropped by the key
        // filter.
        mSearchMoreSubscription = getSearchResult(Observable.just(mSupportMoreProvider), mKeyword, mLastOffset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult searchableResult) {
                        mView.addResultToView(searchableResult);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.searchError(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                        // More remains when this page was full, measured from startOffset, e.g. 20
                        // to 40 gives 20 and true, while 20 to 33 gives 13 and false.
                        mView.searchMoreComplete(mLastOffset - startOffset == SEARCH_PAGE_SIZE);
                    }
                });
        mCompositeSubscription.add(mSearchMoreSubscription);
    }

    /**
     * Field initializers run before the constructor body, so this subject already exists when the
     * constructor subscribes to it.
     */
    private final PublishSubject<String> mSearchString = PublishSubject.create();


    @Override
    public void onDestory() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void research() {
        // Reruns the stored keyword only when one has been searched, going through search() and
        // its debounce again.
        if (!TextUtils.isEmpty(mKeyword)) {
            search(mKeyword);
        }
    }
}
