/*
 * Drives the group assistant notice list: it reads related-group entries from the local store,
 * deletes single entries and answers group invitations for the current user. Loading depends on
 * the shared GroupInnerUtil.INSTANCE state. While that loader is busy or has failed, loadData only
 * reports the state to the View; otherwise it reads the entries page by page on an io thread.
 * reloadData restarts that shared loader instead of reading the store itself. Delete and
 * invitation requests each run as their own subscription, are delivered on the main thread and are
 * cancelled together in onDestroy.
 */
package com.nd.module_im.group.presenter.impl;

import android.util.Log;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.GroupAssistanceNoticePresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 小秘书通知页面
 */
public class GroupAssistanceNoticePresenterImpl implements GroupAssistanceNoticePresenter {
    private final static String TAG = GroupAssistanceNoticePresenterImpl.class.getSimpleName();
    /**
     * Running local read, or null; loadData and reloadData both check it.
     */
    private Subscription mSubscription;
    /**
     * Running delete; while it is non-null, further delete calls are ignored.
     */
    private Subscription mDeleteSubscription;
    /**
     * Latest invitation answer; it is reset only in onDestroy and is kept so that method can
     * cancel it.
     */
    private Subscription mInvitationSubscription;

    final View mView;

    public GroupAssistanceNoticePresenterImpl(View pView) {
        mView = pView;
    }

    @Override
    public void loadData() {
        // The shared loader's state takes priority: busy shows the loading view, a failed load
        // shows the failure view, and only an idle loader lets the local read start.
        if (GroupInnerUtil.INSTANCE.isLoadingRelatedGroup()) {
            mView.loadingMessage();
        } else {
            if (GroupInnerUtil.INSTANCE.isLoadRelatedGroupFailed()) {
                mView.loadMessageFailed();
            } else {
                if (mSubscription == null) {
                    mSubscription = getSubscription();
                }
            }
        }
    }

    @Override
    public void reloadData() {
        // The pending indicator is shown even when a local read is already running and the reload
        // is skipped; that read's completion or error then clears it.
        mView.pending(IMGlobalVariable.getContext().getString(R.string.chat_loading));
        if (mSubscription == null) {
            GroupInnerUtil.INSTANCE.loadRelatedGroup();
        }
    }

    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
            mDeleteSubscription = null;
        }
        if (mInvitationSubscription != null) {
            mInvitationSubscription.unsubscribe();
            mInvitationSubscription = null;
        }

    }

    /**
     * 删除一条群助手消息
     * @param pRelatedGroup 待删除的群助手消息
     */
    @Override
    public void delete(final RelatedGroup pRelatedGroup) {
        if (mDeleteSubscription == null) {
            mView.pending(IMGlobalVariable.getContext().getString(R.string.chat_group_assistance_deleting));
            // Deletion is keyed by the entry's group id, not its message id.
            mDeleteSubscription = getDeleteSubscription(pRelatedGroup.getGroupId());
        }
    }

    @Override
    public void approveInvitation(long pGroupId) {
        invitation(pGroupId, true);
    }

    @Override
    public void deniedInvitation(long pGroupId) {
        invitation(pGroupId, false);
    }

    private void invitation(final long pGroupId, final boolean isApproved) {
        // Not guarded by a running invitation; each call starts a new request and replaces the
        // stored subscription.
        mView.pending(IMGlobalVariable.getContext().getString(R.string.chat_group_assistance_operating_please_waiting));
        mInvitationSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscribe) {
                try {
                    // The current user's uri is sent as the member, so this answers an invitation
                    // addressed to this user.
                    boolean result = _IMManager.instance.getMyGroups().approveGroupInvitation
                            (pGroupId, IMGlobalVariable.getCurrentUri(), isApproved);
                    pSubscribe.onNext(result);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    pSubscribe.onError(e);
                } finally {
                    pSubscribe.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean pResult) {
                        // No completion action is given, so success is handled here: the pending
                        // indicator is cleared and the done toast is shown whatever boolean the
                        // server returns.
                        mView.clearPending();
                        mView.toast(IMGlobalVariable.getContext()
                                .getString(R.string.chat_operate_done));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        mView.clearPending();
                        String exceptionMessage = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_operation_failed);
                        mView.toast(exceptionMessage);
                        e.printStackTrace();
                    }
                });

    }

    private Subscription getSubscription() {
        return Observable.create(new Observable.OnSubscribe<List<RelatedGroup>>() {
            @Override
            public void call(Subscriber<? super List<RelatedGroup>> pSubscriber) {
                try {
                    pSubscriber.onNext(getRelatedGroups());
                } catch (DbException e) {
                    pSubscriber.onError(e);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RelatedGroup>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                        // The field is then cleared and a later loadData can run again.
                        mSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted does not follow an error, so the pending state and the field
                        // are reset here.
                        mView.clearPending();
                        mSubscription = null;
                        mView.loadMessageFailed();
                    }

                    @Override
                    public void onNext(List<RelatedGroup> pRelatedGroups) {
                        // A null list leaves the View untouched. An empty list is still set and
                        // switches the empty state on: 0 entries gives emptyMessage(true), 3 give
                        // emptyMessage(false).
                        if (pRelatedGroups != null) {
                            mView.setRelatedGroups(pRelatedGroups);
                            if (pRelatedGroups.size() > 0) {
                                mView.emptyMessage(false);
                            } else {
                                mView.emptyMessage(true);
                            }
                        }
                    }
                });
    }

    /**
     * Reads all related-group entries in pages of 100, advancing the offset by each page's size
     * and stopping at the first page shorter than 100. 150 entries take two calls (100, then 50);
     * exactly 100 take a third call that returns nothing.
     */
    private List<RelatedGroup> getRelatedGroups() throws DbException {
        List<RelatedGroup> all = new ArrayList<>();
        List<RelatedGroup> tempList;
        int start = 0;
        do {
            tempList = _IMManager.instance.getMyGroups().getRelatedGroups(start, 100);
            all.addAll(tempList);
            start += tempList.size();
        } while (tempList.size() >= 100);
        return all;
    }

    private Subscription getDeleteSubscription(final long pGroupId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pOnSubscribe) {
                try {
                    boolean result =  _IMManager.instance.getMyGroups().deleteRelatedGroup(pGroupId);
                    pOnSubscribe.onNext(result);
                } catch (ResourceException | DbException e) {
                    pOnSubscribe.onError(e);
                } finally {
                    pOnSubscribe.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // Completion only logs the calling stack. The pending state and the guard
                        // field are reset in onNext or onError, whichever arrives.
                        Log.d(TAG, "onCompleted "+ Arrays.toString(Thread.currentThread().getStackTrace()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String errorMessage = GroupExceptionUtil.getExceptionMessage(e,R.string.chat_group_assistance_delete_failed);
                        mView.toast(errorMessage);
                        mDeleteSubscription = null;
                    }

                    @Override
                    public void onNext(Boolean pResult) {
                        // The deleted toast is shown whatever boolean the delete returns, and the
                        // guard is released for the next delete.
                        mView.clearPending();
                        mView.toast(IMGlobalVariable.getContext()
                                .getString(R.string.chat_group_assistance_deleted));
                        mDeleteSubscription = null;
                    }
                });
    }

}
