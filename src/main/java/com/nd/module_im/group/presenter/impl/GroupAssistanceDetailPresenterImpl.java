/*
 * Drives the detail screen for a single group assistant entry, which the presenter reads back from
 * the View on each use rather than storing. onApprove chooses, by the entry's RelatedGroupFlag,
 * between answering a join request through approveMember and answering an invitation through
 * approveGroupInvitation. Both run on an io thread and report on the main thread. mSubscription
 * blocks a second operation while one runs and is released by finishOperate when the operation
 * ends, or by onActivityDestroy. A successful operation toasts the passed or denied message and
 * closes the activity.
 */
package com.nd.module_im.group.presenter.impl;

import android.support.annotation.StringRes;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.GroupAssistanceDetailPresenter;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 小秘书详情页面
 */
public class GroupAssistanceDetailPresenterImpl implements GroupAssistanceDetailPresenter {

    private static final String TAG = GroupAssistanceDetailPresenterImpl.class.getSimpleName();
    private final View mView;
    /**
     * Operation in flight, or null; only one approve or deny runs at a time.
     */
    private Subscription mSubscription;

    public GroupAssistanceDetailPresenterImpl(View pView, RelatedGroup pRelatedGroup) {
        // The entry argument is only checked for null; it is not stored, and every method reads
        // the entry from the View.
        if (pView == null || pRelatedGroup == null) {
            throw new IllegalArgumentException();
        }
        mView = pView;
    }


    @Override
    public void gotoUserHome() {
        // Passes the entry's operator to IMComponent as the portrait that was clicked.
        IMComponent.notifyClickPortrait(mView.getContext(), mView.getRelatedGroup().getOperator());
    }


    @Override
    public void onApprove(boolean pAccept) {
        // Calls made while an operation is running are dropped.
        if (mSubscription == null) {
            mView.pending(R.string.chat_group_assistance_operating_please_waiting, false);
            // Only the JoinRequest and GroupInvited flags start an operation; for any other flag
            // the pending indicator is shown and no subscription is made.
            if (mView.getRelatedGroup().getRelatedGroupFlag() == RelatedGroupFlag.JoinRequest) {
                if (pAccept) {
                    // The toast resource is fixed here from pAccept and is shown on success
                    // whatever boolean the server returns.
                    mSubscription = getApproveRequestSubscription(mView, true, R.string.chat_group_assistance_passed);
                } else {
                    mSubscription = getApproveRequestSubscription(mView, false, R.string.chat_group_assistance_denied);
                }
            } else if (mView.getRelatedGroup().getRelatedGroupFlag() == RelatedGroupFlag.GroupInvited) {
                if (pAccept) {
                    mSubscription = getApproveInvitationSubscription(mView, true, R.string.chat_group_assistance_passed);
                } else {
                    mSubscription = getApproveInvitationSubscription(mView, false, R.string.chat_group_assistance_denied);
                }
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        if (mSubscription != null) {
            // Once unsubscribed, no callback reaches the View, so finishOperate does not run and
            // the field is reset here.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Answers the invitation named by the entry's group id and operator. A ResourceException
     * becomes onError, and the wrapping subscriber then ignores the trailing onCompleted, so
     * finishOperate runs once per operation.
     */
    private Subscription getApproveInvitationSubscription(final View pView, final boolean pAccept, final
    @StringRes int pToastMessage) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    boolean result = _IMManager.instance.getMyGroups()
                            .approveGroupInvitation(pView.getRelatedGroup().getGroupId(),
                                    pView.getRelatedGroup().getOperator(), pAccept);
                    pSubscriber.onNext(result);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        finishOperate(pView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishOperate(pView);
                        pView.toast(GroupExceptionUtil.getExceptionMessage(e, R.string.chat_operation_failed));
                    }

                    @Override
                    public void onNext(Boolean pResult) {
                        // onNext arrives before onCompleted, so the activity is asked to finish
                        // before the pending indicator is cleared.
                        pView.toast(pToastMessage);
                        pView.finishActivity();
                    }
                });
    }

    /**
     * Answers a join request with approveMember and records the answer on the assistant entry
     * keyed by its message id. PASSED or DENIED follows pAccept and is written whether
     * approveMember returned true or false.
     */
    private Subscription getApproveRequestSubscription(final View pView, final boolean pAccept, final
    @StringRes int pToastMessage) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {

                MyGroups myGroups = _IMManager.instance.getMyGroups();
                try {
                    try {
                        boolean result = myGroups.getLocalGroupByGid(pView.getRelatedGroup().getGroupId())
                                .approveMember(pView.getRelatedGroup().getOperator(), pAccept);
                        long messageId = pView.getRelatedGroup().getMessageId();
                        if (pAccept) {
                            myGroups.updateAidRelatedGroupStatus(messageId, RelatedGroupStatus.PASSED);
                        } else {
                            myGroups.updateAidRelatedGroupStatus(messageId, RelatedGroupStatus.DENIED);
                        }
                        pSubscriber.onNext(result);
                    } catch (ResourceException e) {
                        // An already-handled request is marked UNKNOWN locally; the same check in
                        // onError then also closes the activity.
                        if (GroupUtil.isDealtMessage(e, pView.getContext())) {
                            _IMManager.instance.getMyGroups().updateAidRelatedGroupStatus
                                    (pView.getRelatedGroup().getMessageId(), RelatedGroupStatus.UNKNOWN);
                        }
                        pSubscriber.onError(e);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        finishOperate(pView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishOperate(pView);
                        pView.toast(GroupExceptionUtil.getExceptionMessage(e, R.string.chat_operation_failed));
                        // Other failures leave the activity open, with only the toast shown.
                        if (GroupUtil.isDealtMessage(e, pView.getContext())) {
                            pView.finishActivity();
                        }

                    }

                    @Override
                    public void onNext(Boolean pResult) {
                        pView.toast(pToastMessage);
                        pView.finishActivity();
                    }
                });
    }


    /**
     * Clears the pending indicator and frees mSubscription so onApprove accepts the next call.
     * Both onCompleted and onError call it because the subscriber receives only one of them.
     */
    private void finishOperate(View pView) {
        pView.clearPending();
        mSubscription = null;
    }


}
