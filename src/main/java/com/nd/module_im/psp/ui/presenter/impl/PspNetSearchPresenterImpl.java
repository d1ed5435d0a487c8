/*
 * Searches official accounts on the server by keyword and loads a recommended list, each on an IO
 * thread, with the results delivered to the view on the main thread. Keyword searches pass through
 * a PublishSubject debounced by 500 ms, so in a burst of startSearch calls only the last request
 * reaches doSearch; recommendations are fetched at once. Every subscription is collected in one
 * CompositeSubscription, which release() unsubscribes after removing the status observer that the
 * constructor registers. That observer updates the follow state of the account it receives and
 * passes the account to the view.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.psp.ui.presenter.IPspNetSearchPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspNetSearchView;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.utils.IMErrorLogger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PspNetSearchPresenterImpl implements IPspNetSearchPresenter {
    /**
     * The subscription of the most recent doSearch call; isSearching reads it.
     */
    private Subscription mSubscription;
    private Observable<ResultGetPspInfoList> mObservable;
    private Observable<ResultGetRecommendPspList> mRecomObservable;
    private Subscription mRecomSubscription;
    private IPspNetSearchView mNetSearchView;
    /**
     * Receives one item per startSearch call; it is created with the presenter and never replaced.
     */
    private final PublishSubject<PspSearchParam> mSearchSubject = PublishSubject.create();
    /**
     * Holds the debounce subscription plus every search and recommendation subscription; once
     * release() has unsubscribed it, RxJava unsubscribes any later addition immediately.
     */
    private CompositeSubscription mCompositeSubscription;
    private IOAStatusObserver mIOAStatusObserver;

    public PspNetSearchPresenterImpl(IPspNetSearchView pIPspNetSearchView) {
        mNetSearchView = pIPspNetSearchView;
        mCompositeSubscription = new CompositeSubscription();
        // Example: startSearch at 0 ms, 200 ms and 400 ms emits only the 400 ms request, at about
        // 900 ms, once 500 ms have passed with no newer one.
        Subscription searchSubscription = mSearchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<PspSearchParam>() {
                               @Override
                               public void call(PspSearchParam param) {
                                   // Each search subscription is added so release() can cancel it;
                                   // starting a new search does not cancel older ones.
                                   mCompositeSubscription.add(doSearch(param));
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only errors from the subject chain itself arrive here; a failed
                                // search is handled by the subscriber inside doSearch.
                                CrashReportManager.postException(throwable);
                            }
                        });
        mCompositeSubscription.add(searchSubscription);
        registObserver();
    }

    private Subscription doSearch(final PspSearchParam param) {
        mObservable = Observable.create(new Observable.OnSubscribe<ResultGetPspInfoList>() {
            @Override
            public void call(Subscriber<? super ResultGetPspInfoList> subscriber) {
                try {
                    ResultGetPspInfoList result = MyOfficialAccounts.INSTANCE.searchPublicSrvByKeyword(
                            param.key, param.offset, param.size);
                    // A null result or null items count as failure: onError gets a Throwable with
                    // no message, and the view receives a null result.
                    if (null != result && null != result.getItems()) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException ex) {
                    // The toast text is the display message from ExceptionUtils, or the
                    // psp_search_error string when that is empty.
                    String message = ExceptionUtils.getDisplayMessage(mNetSearchView.getContext(), ex);
                    if (TextUtils.isEmpty(message)) {
                        message = mNetSearchView.getContext().getString(R.string.psp_search_error);
                    }
                    subscriber.onError(new Throwable(message));
                    IMErrorLogger.log(PspNetSearchPresenterImpl.this.getClass(), "startSearch exception", ex);
                } finally {
                    // Runs after onNext or onError; after onError the subscriber has already
                    // terminated, so this completion only takes effect on success.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mSubscription = mObservable.subscribe(new Subscriber<ResultGetPspInfoList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(mNetSearchView.getContext(), e.getMessage());
                // The key goes back with the result so the view can match each response to the
                // query that produced it.
                mNetSearchView.setSearchResult(param.key, null, param.append);
            }

            @Override
            public void onNext(ResultGetPspInfoList result) {
                mNetSearchView.setSearchResult(param.key, result, param.append);
            }
        });
        // Returned so the debounce callback can add it to mCompositeSubscription.
        return mSubscription;
    }

    /**
     * Bundles the four startSearch arguments so they pass through the subject as a single item.
     */
    private static class PspSearchParam {
        public String key;
        public int offset;
        public int size;
        public boolean append;
        public PspSearchParam(String key, int offset, int size, boolean append) {
            this.key = key;
            this.offset = offset;
            this.size = size;
            this.append = append;
        }
    }

    @Override
    public void startSearch(String key, int offset, int size, boolean append) {
        // Only queues the request; the server call starts after 500 ms with no newer request, and
        // until then isSearching does not reflect it.
        mSearchSubject.onNext(new PspSearchParam(key, offset, size, append));
    }

    @Override
    public void release() {
        OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);
        mIOAStatusObserver = null;
        // Stops the debounce, so later startSearch calls never reach the server, and cancels every
        // pending search and recommendation.
        if(null != mCompositeSubscription) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public boolean isSearching() {
        // Covers only the latest doSearch, and is false while a request is still waiting out the
        // debounce window.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void getRecommendPspList(final int offset, final int size, final boolean append) {
        // Not debounced: each call starts its request straight away and keeps its own subscription
        // in mRecomSubscription.
        mRecomObservable = Observable.create(new Observable.OnSubscribe<ResultGetRecommendPspList>() {
            @Override
            public void call(Subscriber<? super ResultGetRecommendPspList> subscriber) {
                try {
                    ResultGetRecommendPspList result = MyOfficialAccounts.INSTANCE.getRecommendPspList(
                             offset, size);
                    if (null != result && null != result.getItems()) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException ex) {
                    String message = ExceptionUtils.getDisplayMessage(mNetSearchView.getContext(), ex);
                    if (TextUtils.isEmpty(message)) {
                        message = mNetSearchView.getContext().getString(R.string.psp_search_error);
                    }
                    subscriber.onError(new Throwable(message));
                    IMErrorLogger.log(PspNetSearchPresenterImpl.this.getClass(), "startSearch exception", ex);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mRecomSubscription = mRecomObservable.subscribe(new Subscriber<ResultGetRecommendPspList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(mNetSearchView.getContext(), e.getMessage());
                // On failure append is always false, whereas the search error path passes
                // param.append through.
                mNetSearchView.setRecommendPspList(null, false);
            }

            @Override
            public void onNext(ResultGetRecommendPspList result) {
                mNetSearchView.setRecommendPspList(result, append);
            }
        });

        // Added so that release() also cancels a pending recommendation request.
        mCompositeSubscription.add(mRecomSubscription);
    }

    private void registObserver() {
        mIOAStatusObserver = new IOAStatusObserver() {
            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail account) {
                // The account from the event has its follow state set in place before the view
                // gets it, so the view receives it already marked.
                if (null != mNetSearchView && null != account) {
                    account.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                    mNetSearchView.onSubscribeChange(account);
                }
            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail account) {
                if (null != mNetSearchView && null != account) {
                    account.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                    mNetSearchView.onSubscribeChange(account);
                }
            }

            // This presenter takes no action on any status event other than subscribe and
            // unsubscribe.
            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountChanged(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountCanceled(long pspid) {

            }
        };

        OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
    }
}
