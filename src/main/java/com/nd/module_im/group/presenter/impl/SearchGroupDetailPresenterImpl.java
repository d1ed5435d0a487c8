/*
 * Loads a group's public details for a search result screen and sends join or apply-to-join
 * requests, each run on the IO scheduler with results delivered on the main thread. The
 * constructor registers two observers with the group manager, and release removes them and cancels
 * every pending subscription. release is the only place these observers are removed. mGid holds
 * the group currently shown, and observer callbacks for that gid call getGroupDetail again so the
 * screen refreshes. Detail results travel as a pair: whether the group is in the local group list,
 * and the extended info map fetched for it.
 */
package com.nd.module_im.group.presenter.impl;

import android.util.Pair;

import com.nd.module_im.group.presenter.ISearchGroupDetailPresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchGroupDetailPresenterImpl implements ISearchGroupDetailPresenter {
    /**
     * Collects the detail and join subscriptions so release can cancel them together; once it is
     * unsubscribed, anything added later is unsubscribed immediately.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private ISearchGroupDetailView mView;
    /**
     * Gid of the displayed group; it stays 0 until getGroupDetail runs, and the observers compare
     * events against it to decide whether to reload.
     */
    private long mGid;

    public SearchGroupDetailPresenterImpl(ISearchGroupDetailView pView) {
        this.mView = pView;

        // Observers are live from construction, so events can arrive before any gid is set; while
        // mGid is 0 they only match a group whose gid is 0.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserver);
    }

    @Override
    public void getGroupDetail(long pGid) {
        // Stored before the request starts so observer events arriving during the load already
        // compare against the new gid.
        this.mGid = pGid;

        // The pending state is cleared by either the error action or the completion action below.
        mView.pending();

        Subscription subscription = getGroupDetailObservable(pGid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Boolean, Map<String, Object>>>() {
                    @Override
                    public void call(Pair<Boolean, Map<String, Object>> result) {
                        setDetailToView(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearPending();
                        mView.onGetGroupDetailError(throwable);
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.clearPending();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private Observable<Pair<Boolean, Map<String, Object>>> getGroupDetailObservable(final long gid) {
        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, Map<String, Object>>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, Map<String, Object>>> subscriber) {
                // Skips the lookups entirely if the subscriber was cancelled before this ran on
                // the IO thread.
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                // The group counts as already joined only when the local store returns it with a
                // positive gid; null or a non-positive gid leaves this false.
                boolean isMyGroup = false;
                Group localGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                if (localGroup != null && localGroup.getGid() > 0) {
                    isMyGroup = true;
                }

                Map<String, Object> groupDetailMap = null;
                try {
                    // Fetches the extended info for the gid; a ResourceException from this request
                    // is passed to the subscriber's error path.
                    Group group = new Group(gid);
                    groupDetailMap = group.getGroupExtInfo();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                subscriber.onNext(new Pair<>(isMyGroup, groupDetailMap));
                subscriber.onCompleted();

            }
        });
    }

    @Override
    public void setDetailToView(Pair<Boolean, Map<String, Object>> pDetailMap) {
        // The map must hold gid and member_num as Integer values, since they are unboxed to int,
        // and request_policy as Integer. gname and introduction are cast to String.
        Map<String, Object> extInfoMap = pDetailMap.second;
        int gid = (int) extInfoMap.get("gid");
        mView.setGroupName((String) extInfoMap.get("gname"));
        // The joined flag from the pair's first value is handed to the view together with the
        // request policy.
        mView.setRequestJoinPolicy(gid, pDetailMap.first, (Integer) extInfoMap.get("request_policy"));
        mView.setIntro((String) extInfoMap.get("introduction"));
        mView.setMemberCount((int) extInfoMap.get("member_num"));
        mView.setAvatar(gid);
        // mGid is rebuilt from the gid the server returned, via its decimal string: a gid of 1024
        // becomes "1024" and then 1024L, so later observer checks use that value.
        String gidStr = "";
        gidStr += (int) extInfoMap.get("gid");
        mGid = Long.valueOf(gidStr);
    }

    @Override
    public void release() {
        // Cancels any detail or join request still in flight so their actions stop reaching the
        // view.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }

        // Without these removals the observers stay registered and keep calling getGroupDetail for
        // mGid.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserver);
    }

    @Override
    public void joinGroupDirect(final long gid) {
        // A direct join sends an empty reason. The gid is narrowed to int for the view callback.
        Subscription subscription = getJoinGroupObservable(gid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupJoinResult>() {
                    @Override
                    public void call(GroupJoinResult groupJoinResult) {
                        mView.onJoinDirectResult((int) gid, groupJoinResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearPending();
                        mView.onJoinDirectError(throwable);
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.clearPending();
                    }
                });
        mCompositeSubscription.add(subscription);

    }

    @Override
    public void applyJoinGroup(long gid, String reason) {
        // Same join call as joinGroupDirect but with the user's reason, and results go to the
        // apply callbacks.
        Subscription subscription = getJoinGroupObservable(gid, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupJoinResult>() {
                    @Override
                    public void call(GroupJoinResult groupJoinResult) {
                        mView.onApplyJoinResult(groupJoinResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearPending();
                        mView.onApplyJoinError(throwable);
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.clearPending();
                    }
                });
        mCompositeSubscription.add(subscription);

    }

    /**
     * Runs the blocking joinGroup call on subscription. A ResourceException is turned into
     * onError; otherwise onCompleted follows the result, so the completion action that clears
     * pending runs.
     */
    private Observable<GroupJoinResult> getJoinGroupObservable(final long gid, final String reason) {
        return Observable.create(new Observable.OnSubscribe<GroupJoinResult>() {
            @Override
            public void call(Subscriber<? super GroupJoinResult> subscriber) {
                try {
                    GroupJoinResult groupJoinResult = _IMManager.instance.getMyGroups().joinGroup(gid, reason);
                    subscriber.onNext(groupJoinResult);
                } catch (ResourceException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Each callback reloads only when the event concerns the displayed group, so adding it,
     * removing it, accepting a join into it or changing its info refreshes the screen.
     */
    private IGroupChangedObserver mGroupChangedObserver = new GroupChangeObserverAdapter() {
        @Override
        public void onAddGroup(Group pNewGroup) {
            if (pNewGroup.getGid() == mGid) {
                getGroupDetail(mGid);
            }
        }

        @Override
        public void onRemoveGroup(long gid) {
            if (gid == mGid) {
                getGroupDetail(mGid);
            }
        }

        @Override
        public void onJoinGroupAccept(Group pNewGroup) {
            if (pNewGroup.getGid() == mGid) {
                getGroupDetail(mGid);
            }
        }

        @Override
        public void onGroupInfoChange(Group pGroup, Map<String, Object> pDataChange) {
            if (pGroup.getGid() == mGid) {
                getGroupDetail(mGid);
            }
        }
    };

    /**
     * A role change for any member of the displayed group also triggers a reload.
     */
    private IGroupMemberChangedObserver mGroupMemberChangedObserver = new GroupMemberChangedObserverAdapter() {

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> userUriList, GroupMemberRole role) {
            if (gid == mGid) {
                getGroupDetail(mGid);
            }
        }
    };
}
