/*
 * Runs the steps of confirming a QR code login against a channel through QrcodeLoginDao, each as
 * an Rx job on the io scheduler. patchUserInfo marks the channel scanned with the current uid and
 * loads the app info to show. login clones the user's token and marks the channel confirmed with
 * it. cancelLogin marks it canceled. The first two report to the view on the main thread, between
 * pending and clearPending, and share mSubscription. mChannelId keeps the last channel either step
 * used, so cancelLogin knows which one to cancel.
 */
package com.nd.module_im.qrcode.presenter.impl;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.module_im.qrcode.dao.QrcodeLoginDao;
import com.nd.module_im.qrcode.presenter.ILoginConfirmPresenter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Logging in on another device by a scanned QR code: the channel is told the code was scanned
 * (and shows which apps ask), then the user confirms (the channel gets a copy of the user's
 * token) or cancels.
 */
public class LoginConfirmPresenterImpl implements ILoginConfirmPresenter {

    /**
     * Values written to the channel's status field, one per step.
     */
    static final String STATUS_SCANNED = "scanned";
    static final String STATUS_CONFIRMED = "confirmed";
    static final String STATUS_CANCELED = "canceled";

    private final SuperView mView;
    private final QrcodeLoginDao mDao = new QrcodeLoginDao();
    /**
     * Subscription of the running patchUserInfo or login job; cancelLogin's job is never stored
     * here.
     */
    private Subscription mSubscription;
    private String mChannelId;

    public LoginConfirmPresenterImpl(SuperView view) {
        mView = view;
    }

    @Override
    public void patchUserInfo(final String userPid) {
        // The scanned id also serves as the channel id that login and cancelLogin later patch.
        mChannelId = userPid;
        mView.pending();
        // Unsubscribing first means a slow earlier request can no longer reach the view once this
        // one has started.
        unsubscribe();
        mSubscription = Observable.create(new Observable.OnSubscribe<ResultGetApps>() {
            @Override
            public void call(Subscriber<? super ResultGetApps> subscriber) {
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("status", STATUS_SCANNED);
                    body.put("uid", IMGlobalVariable.getCurrentUid());
                    // The channel is marked scanned before the app info is fetched; if the patch
                    // throws, no app info is loaded and the error handler runs.
                    mDao.patchLogin(userPid, body);
                    subscriber.onNext(mDao.getAppInfo(userPid));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultGetApps>() {
                    @Override
                    public void call(ResultGetApps resultGetApps) {
                        // clearPending comes first on both paths, so the waiting state never
                        // outlives the request.
                        mView.clearPending();
                        mView.showLoginView(resultGetApps);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearPending();
                        mView.setLoginFail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void login(final String channelId) {
        mChannelId = channelId;
        mView.pending();
        unsubscribe();
        mSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("status", STATUS_CONFIRMED);
                    // The token is cloned before the patch, so a failed clone leaves the channel
                    // unconfirmed and reaches the view as setLoginFail.
                    body.put("token", mDao.postTokenClone());
                    subscriber.onNext(mDao.patchLogin(channelId, body));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        mView.clearPending();
                        mView.displayResult(result);
                        mView.setLoginSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearPending();
                        mView.setLoginFail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void cancelLogin() {
        // Also drops any pending scan or login callbacks, so the view gets no result after the
        // user cancels.
        unsubscribe();
        // Nothing to cancel when neither patchUserInfo nor login has run.
        if (mChannelId == null) {
            return;
        }
        // Copied to a final local, so the job patches the channel read at call time.
        final String channelId = mChannelId;
        // Fire and forget: with no observeOn, the callbacks run off the main thread, the result is
        // ignored and a failure is only printed.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("status", STATUS_CANCELED);
                    subscriber.onNext(mDao.patchLogin(channelId, body));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void unsubscribe() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
