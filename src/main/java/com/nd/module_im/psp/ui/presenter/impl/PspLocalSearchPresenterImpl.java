/*
 * Runs a local official-account search on an IO thread and passes the page of results to the view
 * on the main thread. A null or empty result becomes an error, which the view receives as a null
 * result. isSearching reports whether the latest search is still running, and release cancels it.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Context;

import com.nd.module_im.psp.ui.presenter.IPspLocalSearchPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspLocalSearchView;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PspLocalSearchPresenterImpl implements IPspLocalSearchPresenter {
    private Subscription mSubscription;
    private Observable<List<OfficialAccountDetail>> mObservable;
    private IPspLocalSearchView mPspLocalSearchView;

    public PspLocalSearchPresenterImpl(IPspLocalSearchView pPspLocalSearchView, Context pContext) {
        mPspLocalSearchView = pPspLocalSearchView;
    }

    @Override
    public void startSearch(final String key, final int offset, final int size, final boolean append) {
        mObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                List<OfficialAccountDetail> result = MyOfficialAccounts.INSTANCE.searchLocalOfficialAccount(
                        key, offset, size);
                // Null and empty results both go to onError with a Throwable that has no message,
                // so the view sees null when nothing matches.
                if (null != result && !result.isEmpty()) {
                    subscriber.onNext(result);
                } else {
                    subscriber.onError(new Throwable());
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
        ;

        mSubscription = mObservable.subscribe(new Subscriber<List<OfficialAccountDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // append is still passed through, so the view decides how a failed or empty page
                // affects the list it already shows.
                mPspLocalSearchView.setSearchResult(null, append);
            }

            @Override
            public void onNext(List<OfficialAccountDetail> result) {
                mPspLocalSearchView.setSearchResult(result, append);
            }
        });
    }

    @Override
    public void release() {
        // Cancels only the latest search, after which isSearching returns false.
        if(null != mSubscription) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public boolean isSearching() {
        // subscribe wraps the subscriber so that it unsubscribes once a terminal event arrives;
        // this is therefore true only while the latest search has not yet delivered its result or
        // error and has not been released.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            return true;
        } else {
            return false;
        }
    }
}
