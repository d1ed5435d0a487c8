/*
 * Drives the special-concern setting for one conversation URI, turning view requests into
 * ConcernManager calls and manager callbacks into view updates. init must run first: it stores the
 * URI that every other method uses and registers this object as a concern observer, and quit
 * undoes that and cancels pending work. Adding and removing a concern check the network, show
 * progress, run the manager call on an IO thread and report back on the main thread. Each
 * operation has its own subscription field, so a repeat request cancels the earlier one.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.presenter.IConcernPresenter;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConcernPresenter implements IConcernPresenter, IConcernObserver {
    /**
     * Conversation URI set by init; it is null until then, and it is used for every manager call
     * and to filter observer events.
     */
    private String mUri;
    private IView mView;
    private Context mContext;
    private Subscription mInitConcernSub;
    private Subscription mAddConcernSub;
    private Subscription mRemoveConcernSub;
    public ConcernPresenter(IView view, Context context) {
        this.mView = view;
        this.mContext = context;
    }
    @Override
    public void initConcern() {
        Concern concern = ConcernManager.INSTANCE.getConcernLocal(mUri);
        mView.onInitComplete(concern);
    }
    @Override
    public void addConcern() {
        // Analytics event recorded on every attempt, before the network check, so offline attempts
        // are counted too.
        EventAspect.triggerEvent("IM_talk_set_home", "特别关心—关到开");

        if (!Tools.isNetworkAvailable(mContext)) {
            mView.toast(R.string.chat_network_unavailable);
            mView.onAddConcernResult(false);

        } else {

            // Cancels an earlier add still in flight so its callbacks cannot reach the view after
            // this one starts.
            if (mAddConcernSub != null) {
                mAddConcernSub.unsubscribe();
            }
            mView.showProgress();
            mAddConcernSub = Observable.create(new Observable.OnSubscribe<Concern>() {
                @Override
                public void call(Subscriber<? super Concern> subscriber) {
                    // The finally block sends onCompleted after either onNext or onError.
                    // Completion after an error is dropped by the SafeSubscriber that subscribe
                    // wraps around the observer, so error handling happens only in onError.
                    try {
                        Concern concern = ConcernManager.INSTANCE.addConcern(mUri);
                        subscriber.onNext(concern);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Concern>() {
                        @Override
                        public void onCompleted() {
                            // Clearing the field marks that no add is pending; onCompleted follows
                            // onNext, so progress is hidden after the result is reported.
                            mAddConcernSub = null;
                            mView.dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mAddConcernSub = null;
                            mView.dismissProgress();
                            mView.toast(R.string.chat_friend_detail_setting_concern_fail);
                            mView.onAddConcernResult(false);
                        }

                        @Override
                        public void onNext(Concern o) {
                            mView.onAddConcernResult(true);
                            // Runs on the main thread after a successful add, so a new concern
                            // starts with shake turned on and the view hears about it through
                            // onSetShake.
                            setShake(true);
                        }
                    });
        }
    }

    @Override
    public void removeConcern() {
        EventAspect.triggerEvent("IM_talk_set_home", "特别关心—开到关");
        if (!Tools.isNetworkAvailable(mContext)) {
            mView.toast(R.string.chat_network_unavailable);
            mView.onRemoveConcernResult(false);
        } else {

            // The same cancel-before-restart rule as for adds, using a separate field so an add
            // and a remove can be pending together.
            if (mRemoveConcernSub != null) {
                mRemoveConcernSub.unsubscribe();
            }

            mView.showProgress();
            mRemoveConcernSub = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // The returned flag is passed on; the view is told of success only when
                        // it is true.
                        boolean sucs = ConcernManager.INSTANCE.removeConcern(mUri);
                        subscriber.onNext(sucs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            mRemoveConcernSub = null;
                            mView.dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mRemoveConcernSub = null;
                            mView.dismissProgress();
                            mView.toast(R.string.chat_friend_detail_setting_concern_fail);
                            mView.onRemoveConcernResult(false);
                        }

                        @Override
                        public void onNext(Boolean sucs) {
                            // A false flag returned without an exception is reported like an
                            // error, and progress is still hidden by onCompleted.
                            if (sucs) {
                                mView.onRemoveConcernResult(true);
                            } else {
                                mView.toast(R.string.chat_friend_detail_setting_concern_fail);
                                mView.onRemoveConcernResult(false);
                            }
                        }
                    });
        }
    }

    @Override
    public void setShake(boolean set) {
        // Maps the flag to the stored value: true gives 1, false gives 0.
        int value = 0;
        if (set) {
            value = 1;
        }
        Concern concern = ConcernManager.INSTANCE.setConcernShake(mUri, value);
        // A null result means the setting was not stored, so the view is told shake is off; for
        // example, setShake(true) with a null result reports false.
        if (concern != null) {
            mView.onSetShake(set);
        } else {
            mView.onSetShake(false);
        }
    }

    @Override
    public void init(String uri) {
        this.mUri = uri;
        ConcernManager.INSTANCE.addConcernObserver(this);
    }

    @Override
    public void quit() {
        // Pending work is cancelled so no callback reaches a view that is quitting; the fields are
        // not cleared here.
        if (mAddConcernSub != null) {
            mAddConcernSub.unsubscribe();
        }
        if (mRemoveConcernSub != null) {
            mRemoveConcernSub.unsubscribe();
        }

        ConcernManager.INSTANCE.removeConcernObserver(this);
    }

    @Override
    public void onInitConcern() {
        initConcern();
    }

    @Override
    public void onAddConcern(Concern concern) {
        // Concern events from the manager arrive for every URI, so only those matching the URI
        // from init reach the view.
        if (concern != null && concern.getUri() != null && concern.getUri().equals(mUri)) {
            mView.onAddConcern();
        }
    }

    @Override
    public void onDeleteConcern(String uri) {
        if (uri != null && uri.equals(mUri)) {
            mView.onRemoveConcern();
        }
    }
}
