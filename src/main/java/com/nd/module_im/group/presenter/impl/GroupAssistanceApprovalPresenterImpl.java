/*
 * Drives the group assistant approval screen. It loads the assistant's related-group entries from
 * the local store and lets the user approve or deny a member's request. Every operation runs as an
 * RxJava Observable whose work happens on the io scheduler and whose callbacks reach the View on
 * the Android main thread. loadData pages the entries in through getRelatedGroups and hands the
 * whole list to setRelatedGroups. approveRequest and deniedRequest both go through the two
 * getRequestSubscription overloads: the first builds the UI callbacks and the second does the
 * server call and the local status update.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.GroupAssistanceApprovalPresenter;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 小秘书审批页面
 */
public class GroupAssistanceApprovalPresenterImpl implements GroupAssistanceApprovalPresenter {
    /**
     * Receives every result; background work reaches it only through
     * observeOn(AndroidSchedulers.mainThread()).
     */
    private final View mView;
    /**
     * Running list load, or null when none is running; loadData uses it as a guard so repeated
     * calls while loading start no second query.
     */
    private Subscription mSubscription;
    /**
     * Latest approve or deny request; it is overwritten on each call and kept so onDestroy can
     * unsubscribe it.
     */
    private Subscription mRequestSubscription;

    public GroupAssistanceApprovalPresenterImpl(final View pView) {
        mView = pView;
    }

    @Override
    public void loadData() {
        if (mSubscription == null) {
            // The indicator is cleared by the error action or the completion action, whichever
            // ends the load.
            mView.pending(IMGlobalVariable.getContext().getString(R.string.chat_loading));
            mSubscription = getSubscription(new Action1<List<RelatedGroup>>() {
                @Override
                public void call(List<RelatedGroup> pRelatedGroups) {
                    mView.setRelatedGroups(pRelatedGroups);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    mView.clearPending();
                    mSubscription = null;
                }
            }, new Action0() {
                @Override
                public void call() {
                    mView.clearPending();
                    // Clearing the field in onCompleted lets the next loadData call start a fresh
                    // load. After onError the subscriber ignores onCompleted, so the error action
                    // clears the field as well.
                    mSubscription = null;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // After unsubscribing, no callback reaches the View, so the completion actions never null
        // these fields and they are reset here.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
            mRequestSubscription = null;
        }
    }


    @Override
    public void approveRequest(RelatedGroup pRelatedGroup) {
        // Approve and deny differ only in the flag passed on; a new call replaces the stored
        // subscription without waiting for the previous one.
        mRequestSubscription = getRequestSubscription(true, pRelatedGroup);
    }


    @Override
    public void deniedRequest(RelatedGroup pRelatedGroup) {
        mRequestSubscription = getRequestSubscription(false, pRelatedGroup);
    }

    private Subscription getRequestSubscription(boolean isApproval, RelatedGroup pRelatedGroup) {
        mView.pending(IMGlobalVariable.getContext().getString(R.string.chat_group_assistance_operating_please_waiting));
        // The entry's operator is used as the member uri that approveMember acts on.
        String operator = pRelatedGroup.getOperator();
        return getRequestSubscription(isApproval, pRelatedGroup, operator, new Action1<Boolean>() {
            @Override
            public void call(Boolean pResult) {
                // A false result from the server call arrives here as a value, not as an error, so
                // it is reported as a failed operation; the pending indicator stays until
                // completion.
                if (pResult) {
                    mView.toast(IMGlobalVariable.getContext()
                            .getString(R.string.chat_operate_done));
                } else {
                    mView.toast(IMGlobalVariable.getContext()
                            .getString(R.string.chat_operation_failed));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                mView.clearPending();
                // GroupExceptionUtil derives the message from the throwable, with
                // chat_operation_failed as the fallback resource.
                String exceptionMessage = GroupExceptionUtil.getExceptionMessage(throwable, R.string.chat_operation_failed);
                mView.toast(exceptionMessage);
            }
        }, new Action0() {
            @Override
            public void call() {
                mView.clearPending();
            }
        });
    }

    /**
     * Runs approveMember for the entry's group on an io thread and emits its boolean result. A
     * true result also moves the assistant entry, keyed by its message id, to PASSED or DENIED; a
     * false result leaves the stored status as it was.
     */
    private Subscription getRequestSubscription(final boolean isApproval, final RelatedGroup pRelatedGroup, final String pUri,
                                                Action1<Boolean> pOnNext, Action1<Throwable> pOnError, Action0 pOnCompleted) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                MyGroups myGroups;
                try {
                    try {
                        myGroups = _IMManager.instance.getMyGroups();
                        boolean result = myGroups.getLocalGroupByGid(pRelatedGroup.getGroupId())
                                .approveMember(pUri, isApproval);
                        if (result) {
                            if (isApproval) {
                                myGroups.updateAidRelatedGroupStatus(pRelatedGroup.getMessageId(), RelatedGroupStatus.PASSED);
                            } else {
                                myGroups.updateAidRelatedGroupStatus(pRelatedGroup.getMessageId(), RelatedGroupStatus.DENIED);
                            }
                        }
                        pSubscriber.onNext(result);
                    } catch (ResourceException e) {
                        // When GroupUtil.isDealtMessage reports the request as already handled,
                        // the entry is set to UNKNOWN before the error is passed on; a DbException
                        // from that update escapes to the outer catch instead.
                        if (GroupUtil.isDealtMessage(e, IMGlobalVariable.getContext())) {
                            _IMManager.instance.getMyGroups().updateAidRelatedGroupStatus
                                    (pRelatedGroup.getMessageId(), RelatedGroupStatus.UNKNOWN);
                        }
                        pSubscriber.onError(e);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    // onCompleted also runs after onError, but the subscriber created by subscribe
                    // ignores it then, so the caller's completion action fires only on success.
                    pSubscriber.onCompleted();
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pOnNext, pOnError, pOnCompleted);
    }


    private Subscription getSubscription(Action1<List<RelatedGroup>> pOnNext, Action1<Throwable> pOnError, Action0 pOnCompleted) {
        return Observable.create(new Observable.OnSubscribe<List<RelatedGroup>>() {
            @Override
            public void call(Subscriber<? super List<RelatedGroup>> pSubscriber) {
                try {
                    pSubscriber.onNext(getRelatedGroups());
                } catch (DbException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pOnNext, pOnError, pOnCompleted);

    }

    /**
     * Reads all assistant entries in pages of 100 from offset 0, advancing the offset by each
     * page's size and stopping at the first page shorter than 100. For 230 entries the calls
     * return 100, 100 and 30, giving 230; for exactly 200, a third call returns an empty page and
     * ends the loop.
     */
    private List<RelatedGroup> getRelatedGroups() throws DbException {
        List<RelatedGroup> all = new ArrayList<>();
        List<RelatedGroup> tempList;
        int start = 0;
        do {
            tempList = _IMManager.instance.getMyGroups().getAidRelatedGroups(start, 100);
            all.addAll(tempList);
            start += tempList.size();
        } while (tempList.size() >= 100);
        return all;

    }
}
