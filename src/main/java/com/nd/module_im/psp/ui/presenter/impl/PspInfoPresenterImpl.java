/*
 * Drives an account detail screen: init reads a Bundle and loads the account by URI, by numeric id
 * or from a passed detail object, then registers a status observer that reloads by the current
 * mPspUri on later changes. Loads run on the io scheduler and deliver on the Android main thread
 * to IPspInfoView, and subscribe, unsubscribe, message clearing, no-disturb toggling and follow
 * counts follow the same pattern. Most subscriptions go into one CompositeSubscription, so release
 * must be the last call: it removes the observer and nulls the composite, and methods that add to
 * it would then hit a null field.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.psp.ui.presenter.IPspInfoPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspInfoView;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PspInfoPresenterImpl implements IPspInfoPresenter {

    /**
     * Receives every result; callbacks arrive on the main thread because each observable uses
     * observeOn(mainThread).
     */
    private IPspInfoView mPspInfoView;
    /**
     * Lets release cancel the collected requests together; set to null by release.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Per-operation handles: each starting method unsubscribes the previous handle of its kind, so
     * only the latest request of that kind delivers results.
     */
    private Subscription initPspByIdSubscription;
    private Subscription getPspInfoBeanSubscription;
    private Subscription subscribeSubscription;
    private Subscription unsubscribeSubscription;
    private Subscription clearMsgRecordSubscription;

    /**
     * Observer callbacks read this field when they fire, not the value passed to registObserver,
     * so a URI set later by initWithPspId is still used for reloads.
     */
    private String mPspUri = "";
    private IOAStatusObserver mIOAStatusObserver;
    /**
     * Set just before this presenter refreshes account info from the network; the next
     * onOfficialAccountChanged then clears it instead of reloading, so exactly one change
     * notification is skipped.
     */
    private boolean isSelfNotify = false;

    /**
     * True while this presenter's own subscribe request runs; onOfficialAccountSubed does not
     * reload while it is set, and onCompleted of that request resets it.
     */
    private boolean isSelfSub =false;

    public PspInfoPresenterImpl(IPspInfoView pPspInfoView) {
        mPspInfoView = pPspInfoView;
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void init(Bundle pBundle) {

        // The "" default makes a missing key fall through to the later branches.
        mPspUri = pBundle.getString("PSP_URI", "");
        if (!TextUtils.isEmpty(mPspUri)) {
            getPspInfoBean(mPspUri, false);
        } else if (pBundle.getLong("PSP_ID") != 0) {
            // The id path sets mPspUri once the account is loaded, and the observer registered
            // below reloads with it.
            initWithPspId(pBundle.getLong("PSP_ID"), true);
        } else if (pBundle.containsKey("psp_info_data")) {
            OfficialAccountDetail mInfo;
            mInfo = (OfficialAccountDetail)pBundle.getSerializable("psp_info_data");
            // A psp_info_data key whose value is null also finishes the activity.
            if (mInfo == null) {
                mPspInfoView.finishActivity();
                return;
            }
            // String concatenation turns a null URI into the text "null" rather than null.
            mPspUri = mInfo.getUri() + "";

            // An explicit PSP_HAS_FOLLOWED value is shown as given; otherwise the locally stored
            // copy decides the state and replaces the passed detail.
            if (pBundle.containsKey("PSP_HAS_FOLLOWED")) {
                boolean hasfollowed = pBundle.getBoolean("PSP_HAS_FOLLOWED");
                mPspInfoView.setSubscribed(hasfollowed);
            } else {
                OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccount(mInfo.getPsp_id());
                if (detail != null) {
                    mInfo = detail;
                    mPspInfoView.setSubscribed(isOaInDBSubed(mInfo));
                } else {
                    // No local copy: shown as not subscribed, with the passed detail displayed
                    // unchanged.
                    mPspUri = mInfo.getUri() + "";
                    mPspInfoView.setSubscribed(false);
                }
            }
            mPspInfoView.setPspInfoData(mInfo);
        } else {
            //无意义的公众号，APP 报错
            mPspInfoView.finishActivity();
            return;
        }
        // Reached by every branch that did not finish the activity; on the id path mPspUri may
        // still be "" here, which is harmless because callbacks read the field later.
        registObserver(mPspUri);

    }

    @Override
    public void getPspInfoBean(String uri) {
        getPspInfoBean(uri, false);
    }

    @Override
    public void getPspInfoBean(String uri, boolean updateFromNet) {
        Observable<OfficialAccountDetail> observable = getOfficialAccountDetailObservable(uri, updateFromNet);
        if (getPspInfoBeanSubscription != null) {
            getPspInfoBeanSubscription.unsubscribe();
        }
        getPspInfoBeanSubscription = observable.subscribe(new Subscriber<OfficialAccountDetail>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof PspNotExistInDbException) {
                    mPspInfoView.onPspNotExistInDbException();
                }
            }

            @Override
            public void onNext(OfficialAccountDetail detail) {
                // Subscribed state comes from the account's type and visibility, see
                // isOaInDBSubed.
                mPspInfoView.setSubscribed(isOaInDBSubed(detail));
                mPspInfoView.setPspInfoData(detail);
            }
        });
        compositeSubscription.add(getPspInfoBeanSubscription);

    }

    /**
     * Unlike the URI path, the result already carries hasSubed computed on the io thread, and
     * onNext stores the loaded URI in mPspUri so later observer reloads go by URI.
     */
    public void initWithPspId(long pspId, boolean updateFromNet) {
        Observable<InitPspResult> observable = getInitByPspIdObservable(pspId, updateFromNet);
        if (initPspByIdSubscription != null) {
            initPspByIdSubscription.unsubscribe();
        }

        initPspByIdSubscription = observable.subscribe(new Subscriber<InitPspResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof PspNotExistInDbException) {
                    mPspInfoView.onPspNotExistInDbException();
                }
            }

            @Override
            public void onNext(InitPspResult result) {
                if (result != null && result.oaInfo != null) {
                    mPspUri = result.oaInfo.getUri() + "";
                    mPspInfoView.setSubscribed(result.hasSubed);
                    mPspInfoView.setPspInfoData(result.oaInfo);
                }
            }
        });

        compositeSubscription.add(initPspByIdSubscription);
    }

    /**
     * Looks the account up locally by URI. With updateFromNet the local value is emitted first
     * even when null, and the network refresh runs only if a local copy exists; without it, a
     * missing account becomes PspNotExistInDbException. Example: updateFromNet true and nothing
     * stored gives one onNext(null) and no network call.
     */
    private Observable<OfficialAccountDetail> getOfficialAccountDetailObservable(final String uri, final boolean updateFromNet) {
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {

            @Override
            public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
                try {
                    OfficialAccountDetail info;

                    info = OfficialAccountWrapper.getOfficialAccountByUri(uri);

                    if (updateFromNet) {
                        // 先发出本地数据，再从服务器刷新
                        subscriber.onNext(info);
                        if (info != null) {
                            // Marks the next onOfficialAccountChanged as this presenter's own, so
                            // it does not start another reload.
                            isSelfNotify = true;
                            info = OfficialAccountWrapper.updatePspInfoFromNet(info.getPsp_id());
                        }
                        // A refresh returning null emits nothing more, leaving the local value
                        // shown.
                        if (info != null) {
                            subscriber.onNext(info);
                        }

                    } else {
                        if (info == null) {
                            subscriber.onError(new PspNotExistInDbException());
                        } else {
                            subscriber.onNext(info);
                        }
                    }


                } catch (ResourceException e1) {
                    // A ResourceException is only printed; the finally block still completes the
                    // stream, so the view gets no item and no error.
                    e1.printStackTrace();

                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A locally stored account reports its subscribed state from isOaInDBSubed; an account fetched
     * from the network is reported with hasSubed false. With updateFromNet false a local miss is
     * an error.
     */
    private Observable<InitPspResult> getInitByPspIdObservable(final long pspId, final boolean updateFromNet) {
        return Observable.create(new Observable.OnSubscribe<InitPspResult>() {

            @Override
            public void call(Subscriber<? super InitPspResult> subscriber) {
                try {
                    OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId);
                    if (info != null) {
                        // 本地已经存在
                        subscriber.onNext(new InitPspResult(isOaInDBSubed(info), info));
                    } else if (updateFromNet) {
                        // 本地没有，并且可以联网获取
                        OfficialAccountDetail info1;
                        info1 = OfficialAccountWrapper.getPspInfoFromNet(pspId);
                        if (info1 != null) {
                            subscriber.onNext(new InitPspResult(false, info1));
                        } else {
                            subscriber.onError(new PspNotExistInDbException());
                        }
                    } else {
                        // 本地没有，又不可以联网获取，则报错
                        subscriber.onError(new PspNotExistInDbException());
                    }

                } catch (ResourceException e1) {
                    e1.printStackTrace();
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void subscribePsp(long pspId, final String type) {
        if (null != subscribeSubscription) {
            subscribeSubscription.unsubscribe();
        }
        // Set before the request so the observer's onOfficialAccountSubed skips reloading while
        // this presenter's own subscribe is in flight.
        isSelfSub=true;
        subscribeSubscription = PspUtils.getSubObservable(pspId, type).subscribe(new Subscriber<OfficialAccountDetail>() {
            @Override
            public void onCompleted() {
                mPspInfoView.onRequestComplete();
                isSelfSub=false;
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(mPspInfoView.getContext(), e.getMessage());
                mPspInfoView.onRequestComplete();
            }

            @Override
            public void onNext(OfficialAccountDetail pDetail) {
                // On success shows the subscribe toast and hands the returned detail to the view;
                // onRequestComplete then runs from onCompleted or onError.
                ToastUtils.display(mPspInfoView.getContext(), PspUtils.getSubToast(true, type, true));
                mPspInfoView.onSubscribe(pDetail);
            }
        });
        compositeSubscription.add(subscribeSubscription);
    }

    /**
     * Same cancel-previous pattern as subscribePsp; the toast text is chosen with false for the
     * unsubscribe case.
     */
    public void unSubscribePsp(long pspId, final String convId, final String type) {
        if (null != unsubscribeSubscription) {
            unsubscribeSubscription.unsubscribe();
        }
        unsubscribeSubscription = PspUtils.getUnSubObservable(pspId, type).subscribe(new Subscriber<OfficialAccountDetail>() {
            @Override
            public void onCompleted() {
                mPspInfoView.onRequestComplete();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.display(mPspInfoView.getContext(), e.getMessage());
                mPspInfoView.onRequestComplete();
            }

            @Override
            public void onNext(OfficialAccountDetail pDetail) {
                ToastUtils.display(mPspInfoView.getContext(), PspUtils.getSubToast(false, type, true));
                mPspInfoView.onUnSubscribe(pDetail);
            }
        });
        compositeSubscription.add(unsubscribeSubscription);
    }

    /**
     * Finds the conversation by account id and conversation id on the io thread and deletes all
     * its messages while keeping the draft. A missing conversation or IMException shows the
     * failure toast, a false result also shows it, and true shows the success toast.
     */
    public void clearMsgRecord(final Context context, final String mPspId, final String mConvId) {

        Observable<Boolean> booleanObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                try {
                    IConversation mConversation = _IMManager.instance.getConversationByPsp(mPspId, mConvId);

                    if (mConversation != null) {
                        boolean result = mConversation.deleteAllMessages(IConversation.DELETE_TYPE.KEEP_DRAFT);

                        subscriber.onNext(result);
                    } else {
                        // A missing conversation is reported as an error so the failure toast
                        // appears.
                        subscriber.onError(new Throwable());
                    }

                } catch (IMException e) {
                    e.printStackTrace();
                    subscriber.onError(new Throwable());
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Not added to the composite, so release does not cancel it; the subscriber unsubscribes
        // itself in onCompleted.
        clearMsgRecordSubscription = booleanObservable.subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                clearMsgRecordSubscription.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.display(context, context.getString(R.string.psp_op_failed));
            }

            @Override
            public void onNext(Boolean result) {
                if (!result) {
                    ToastUtils.display(context, context.getString(R.string.psp_op_failed));
                } else {
                    ToastUtils.display(context, context.getString(R.string.chat_clear_chat_recorder_sucs));
                }
            }
        });
    }

    @Override
    public void setNoDisturb(final boolean beforeSetting, final String convId) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = NoDisturbManager.INSTANCE.setNoDisturb(convId, !beforeSetting);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        mPspInfoView.onSetDisturbResult(result, beforeSetting);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getFollowCountInfo(final OfficialAccountDetail detail) {

        Subscription subscription = Observable.create(new Observable.OnSubscribe<OfficialAccountFollowInfo>() {
            @Override
            public void call(Subscriber<? super OfficialAccountFollowInfo> subscriber) {
                OfficialAccountFollowInfo followInfo = detail.getFollowInfo();
                subscriber.onNext(followInfo);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OfficialAccountFollowInfo>() {
                    @Override
                    public void call(OfficialAccountFollowInfo result) {
                        mPspInfoView.onGetCountInfoResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void release() {
        OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);
        mIOAStatusObserver = null;
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * 注册公众号更新监听
     *
     * @param uri 公众号uri
     */
    private void registObserver(final String uri) {
        // Reloads always use getPspInfoBean(mPspUri) with updateFromNet false, so they read the
        // local store. Subscribe events are ignored during this presenter's own subscribe,
        // unsubscribe events go straight to the view without a reload, and change events skip one
        // reload after this presenter's own network refresh.
        mIOAStatusObserver = new IOAStatusObserver() {
            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail pDetail) {
                if(!isSelfSub) {
                    isSelfSub=false;
                    getPspInfoBean(mPspUri);
                }
            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail pDetail) {
                if (mPspInfoView != null) {
                    mPspInfoView.onUnSubscribe(pDetail);
                }
            }

            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail pDetail) {

                getPspInfoBean(mPspUri);

            }

            @Override
            public void onOfficialAccountChanged(OfficialAccountDetail pDetail) {
                if (isSelfNotify) {
                    isSelfNotify = false;
                } else{
                    getPspInfoBean(mPspUri);
                }
            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail pDetail) {
                getPspInfoBean(mPspUri);
            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail pDetail) {
                getPspInfoBean(mPspUri);
            }

            @Override
            public void onOfficialAccountCanceled(long pPspId) {
                getPspInfoBean(mPspUri);
            }
        };
        OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
    }

    /**
     * Type "SUB" (any letter case) counts as subscribed; "ENT" counts only when is_visible is 1;
     * null or any other type is false. Example: type "ent" with is_visible 0 gives false.
     */
    private boolean isOaInDBSubed(OfficialAccountDetail account) {
        boolean subed = false;
        if (account != null) {
            if ("SUB".equalsIgnoreCase(account.getType())) {
                subed = true;
            } else if ("ENT".equalsIgnoreCase(account.getType())) {
                if (account.getIs_visible() == 1) {
                    subed = true;
                }
            }
        }
        return subed;
    }


    /**
     * Signals that the account is not stored locally; both subscribers map it to
     * onPspNotExistInDbException.
     */
    private static class PspNotExistInDbException extends Exception {

    }

    /**
     * Pairs the subscribed flag with the detail so a single onNext carries both to the main
     * thread.
     */
    private static class InitPspResult {
        public boolean hasSubed;
        public OfficialAccountDetail oaInfo;

        public InitPspResult(boolean hasSubed, OfficialAccountDetail oaInfo) {
            this.hasSubed = hasSubed;
            this.oaInfo = oaInfo;
        }
    }
}
