/*
 * Presents a group's member list for a member-selection screen and keeps it current.
 * getGroupMember loads the group and its members on an IO thread and stores them in mGroup and
 * mGroupMembers. Group, member and name-change observers, registered in init and removed in quit,
 * then edit that list and push it to the view on the main thread. searchGroupMember filters the
 * same list by user profile fields in the background. mGroupMembers is read and written from
 * several threads and also serves as the lock for the observer and search code.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.NameCache;
import com.nd.module_im.group.presenter.ISelGroupMemberPresenter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelGroupMemberPresenter implements ISelGroupMemberPresenter {

    private ISelGroupMemberPresenter.IView mView;
    private Context mContext;
    private Subscription mGetGroupMemberSub;
    /**
     * Holds the members of mGroup and also serves as the lock for observer edits and search
     * snapshots; it is cleared and refilled in place, never replaced, so the view always holds
     * this same instance.
     */
    private final List<GroupMember> mGroupMembers = new LinkedList<GroupMember>();
    private Subscription mSearchGroupMemberSub;
    /**
     * Stays null until a load succeeds, and every member observer method returns early while it is
     * null, so member events that arrive before loading are dropped.
     */
    private Group mGroup;

    /**
     * Applies member events to mGroupMembers only when the event's group id matches mGroup, then
     * asks the view to redraw.
     */
    private IGroupMemberChangedObserver memberChangedObserver = new IGroupMemberChangedObserver() {
        // Helper called only inside a synchronized block after the group id check; for each uri it
        // removes the first member with that uri. It also tells the view the group is gone when
        // the current user is among the removed uris.
        public void removeGroupMember(long gId, List<String> uri) {
            if (uri.contains(IMSDKGlobalVariable.getCurrentUri())) {
                mView.onRemoveGroup(gId);
            }
            if (mGroupMembers == null) {
                return;
            }
            for (int n = 0; n < uri.size(); n++) {
                for (int i = 0; i < mGroupMembers.size(); i++) {
                    if (mGroupMembers.get(i).getUri().equals(uri.get(n))) {
                        mGroupMembers.remove(i);
                        break;
                    }
                }
            }
        }

        @Override
        public void onAddGroupMember(long gId, List<GroupMember> uris) {
            if (mGroup == null || mGroup.getGid() != gId) {
                return;
            }
            synchronized (mGroupMembers) {
                // only add members that are not in the list yet
                List<GroupMember> newMembers = new ArrayList<GroupMember>();
                for (GroupMember groupMember : uris) {
                    boolean exists = false;
                    for (GroupMember i : mGroupMembers) {
                        if (i.getUri().equals(groupMember.getUri())) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        newMembers.add(groupMember);
                    }
                }
                mGroupMembers.addAll(newMembers);
            }
            notifyGroupMemberChage();
        }

        @Override
        public void onRemoveGroupMember(long gId, List<String> uri) {
            if (mGroup == null || mGroup.getGid() != gId) {
                return;
            }
            synchronized (mGroupMembers) {
                removeGroupMember(gId, uri);
            }
            notifyGroupMemberChage();
        }

        @Override
        public void onInviteGroupMemberAccept(long gId, GroupMember uris) {
            if (mGroup == null || mGroup.getGid() != gId) {
                return;
            }
            // Wraps the single accepted member so it goes through the same duplicate check as
            // onAddGroupMember.
            List<GroupMember> members = new ArrayList<GroupMember>();
            members.add(uris);
            onAddGroupMember(gId, members);
            notifyGroupMemberChage();
        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {

            if (mGroup == null || mGroup.getGid() != gid) {
                return;
            }
            synchronized (mGroupMembers) {
                List<String> uris = new ArrayList<String>();
                uris.add(uri);
                removeGroupMember(gid, uris);
            }
            notifyGroupMemberChage();
        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {

        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {
            // Replaces the whole list with the group's initial member set instead of merging it.
            if (mGroup == null || gid != mGroup.getGid()){
                return;
            }
            synchronized (mGroupMembers) {
                mGroupMembers.clear();
                mGroupMembers.addAll(groupMembers);
            }
            notifyGroupMemberChage();
        }
    };
    /**
     * Only group removal is acted on; the view is told the group was dismissed, whatever group id
     * it carries.
     */
    private IGroupChangedObserver groupChageobserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {

        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            mView.onGroupDismiss(gid);
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> changedInfo) {

        }

        @Override
        public void onGroupInitFailed(Throwable e) {

        }
    };
    /**
     * Redraws only when the renamed id is the uri of a listed member, so renames of other users
     * cause no view update.
     */
    private NameCache.INameChangerListener nameChangerListener = new NameCache.INameChangerListener() {

        @Override
        public void onNameChanged(String id, String newName) {
            GroupMember groupMember = getGroupMemberByUri(id);
            if (groupMember != null) {
                notifyGroupMemberChage();
            }
        }
    };

    public SelGroupMemberPresenter(ISelGroupMemberPresenter.IView view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void init() {
        NameCache.instance.addNameChangedListener(nameChangerListener);
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(memberChangedObserver);
    }

    @Override
    public void quit() {
        if (mGetGroupMemberSub != null) {
            mGetGroupMemberSub.unsubscribe();
        }
        if (mSearchGroupMemberSub != null) {
            mSearchGroupMemberSub.unsubscribe();
        }
        NameCache.instance.removeNameChangedListener(nameChangerListener);
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(memberChangedObserver);

    }

    @Override
    public void getGroupMember(final long gid) {
        if (mGetGroupMemberSub == null) {
            mView.showProgress();
            mGetGroupMemberSub = Observable.create(new Observable.OnSubscribe<GetGroupMemberResult>() {
                @Override
                public void call(Subscriber<? super GetGroupMemberResult> subscriber) {
                    try {
                        GetGroupMemberResult result = new GetGroupMemberResult();
                        // The local group cache is tried first and the SDK lookup is the fallback;
                        // with neither, the stream ends without a result.
                        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                        if (group == null) {
                            group = _IMManager.instance.getMyGroups().getGroup(gid);
                        }
                        if (group == null) {
                            return;
                        }
                        result.group = group;
                        // When the network is up, members are refreshed before the database read
                        // below, so the read sees the refreshed data; offline, whatever is stored
                        // locally is used.
                        if (NetWorkUtils.isNetworkAvaiable(mContext)) {

                            _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                        }
                        List<GroupMember> groupMembers = group.getMembersAllFromDb();
                        // An empty member list counts as no result: the finally block still
                        // completes the stream, so the progress indicator closes and
                        // onGetGroupMemberComplete is not called.
                        if (groupMembers == null || groupMembers.size() == 0) {
                            return;
                        }
                        result.groupMembers = groupMembers;
                        subscriber.onNext(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }

                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetGroupMemberResult>() {
                        @Override
                        public void onCompleted() {
                            mGetGroupMemberSub = null;
                            mView.dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mGetGroupMemberSub = null;
                            mView.dismissProgress();
                            mView.onException((Exception) e);
                        }

                        @Override
                        public void onNext(GetGroupMemberResult o) {
                            // The list is refilled in place and mGroup set only here, on the main
                            // thread; from then on the observers accept events for this group id.
                            if (o != null) {
                                mGroupMembers.clear();
                                mGroupMembers.addAll(o.groupMembers);
                                mGroup = o.group;
                            }
                            mGetGroupMemberSub = null;
                            mView.onGetGroupMemberComplete(mGroup, mGroupMembers);
                        }
                    });
        }
    }

    /**
     * Linear scan by exact uri; returns null for an empty uri, an empty list or no match.
     */
    private GroupMember getGroupMemberByUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        if (mGroupMembers == null || mGroupMembers.size() == 0) {
            return null;
        }
        for (GroupMember groupMember : mGroupMembers) {
            if (groupMember.getUri().equals(uri)) {
                return groupMember;
            }
        }
        return null;
    }

    /**
     * Runs on an IO thread and returns null when the list is empty or nothing matches; otherwise
     * it returns the matching members in list order. The uris are copied under the lock first, so
     * the slow profile lookups below run without holding it.
     */
    private List<GroupMember> searchGroupMembers(String search) throws Exception {
        if (mGroupMembers == null || mGroupMembers.size() == 0) {
            return null;
        }
        List<String> uris = new LinkedList<String>();
        synchronized (mGroupMembers) {
            for (GroupMember groupMember : mGroupMembers) {
                uris.add(groupMember.getUri());
            }
        }
        List<String> result = new LinkedList<String>();
        User user = null;
        for (String uri : uris) {
            try {
                // A DaoException with status code 400 skips only that user, while any other status
                // is rethrown, ends the whole search and reaches the view through onError.
                user = UCManager.getInstance().getUserById(StringUtils.getLong(uri), "uc.sdp.nd");
                if (user == null) {
                    continue;
                }
            } catch (DaoException e) {
                e.printStackTrace();
                if (e.getStatus().getCode() != 400) {
                    throw e;
                } else {
                   continue;
                }
            }
            String userOrgCode = null;
            try {
                // A missing or unreadable org_user_code becomes an empty string, so that user can
                // still match on nicknames.
                userOrgCode = (String) user.getUserExInfo().get("org_user_code");
                userOrgCode = userOrgCode.toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
                userOrgCode = "";
            }

            // The search text, the nickname fields and the org code are all lowercased, so
            // matching on them does not depend on their stored case.
            search = search.toLowerCase();
            // Example: searching "Li" becomes "li", and a user whose full nickname is "Lily"
            // matches because "lily" contains it.
            if (user.getNickNameShort().toLowerCase().contains(search)
                    || user.getNickNameFull().toLowerCase().contains(search)||
                    user.getNickName().toLowerCase().contains(search)
                    || userOrgCode.contains(search)){
                result.add(uri);
            }
        }
        if (result == null || result.size() == 0){
            return null;
        }
        List<GroupMember> groupMembers = new LinkedList<GroupMember>();
        // Matches are taken from the live list, so a member removed during the lookups is left out
        // of the result.
        synchronized (mGroupMembers) {
            for (GroupMember i : mGroupMembers) {
                if (result.contains(i.getUri())) {
                    groupMembers.add(i);
                }
            }
        }
        return groupMembers;
    }

    @Override
    public void searchGroupMember(final String search) {
        if (mSearchGroupMemberSub != null) {
            mSearchGroupMemberSub.unsubscribe();
        }
        if (TextUtils.isEmpty(search)) {
            return;
        }
        mView.onStartSearch();
        mSearchGroupMemberSub = Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                try {
                    List<GroupMember> result = searchGroupMembers(search);

                    // A null result, meaning no members or no matches, is passed to the view as it
                    // is.
                    subscriber.onNext(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupMember>>() {
                    @Override
                    public void onCompleted() {
                        mSearchGroupMemberSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onException((Exception) e);
                        mSearchGroupMemberSub = null;
                    }

                    @Override
                    public void onNext(List<GroupMember> groupMembers) {
                        mView.onSearchGroupResult(groupMembers);
                    }
                });
    }

    private void notifyGroupMemberChage() {
        // Moves the update to the main thread, since observer callbacks may arrive on other
        // threads; the view gets the live shared list, not a snapshot.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                subscriber.onNext(null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mView.onGroupMemberChage(mGroupMembers);

                    }
                });
    }

    /**
     * Carries the group and its members from the IO thread to the main-thread subscriber in one
     * item.
     */
    private static class GetGroupMemberResult {
        public Group group;
        public List<GroupMember> groupMembers;
    }
}
