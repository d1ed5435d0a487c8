/*
 * Loads the members of one group for display, keeps that list current through change events, and
 * searches it by name or work code. fresh runs on an io thread. It finds the group locally or on
 * the server, refreshes members when online, and reads them from the database. It derives a pinyin
 * sort key for each member and fetches user info for members still lacking one, then on the main
 * thread replaces mGroupMembers and passes it to the view. The member and name listeners edit that
 * same list, so init registers them and cancelAll removes them; searchMember reads a snapshot of
 * it.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMemberBasePresenter;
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupMemberBasePresenter implements IGroupMemberBasePresenter {
    private IGroupMemberBasePresenter.View mView;
    private Group mGroup;
    /**
     * Shared member list: fresh replaces its contents on completion, the member observer edits it
     * in place, searchMember copies it, and the view receives this same object.
     */
    private final List<GroupMember> mGroupMembers = new LinkedList<>();
    /**
     * Non-null while a load is running; fresh starts no second load until this is cleared in
     * onCompleted or onError or is unsubscribed.
     */
    private Subscription mGetGroupMemberSub;
    /**
     * Latest search; a new search unsubscribes it first so only the newest query reports to the
     * view.
     */
    private Subscription mSearchGroupMemberSub;
    private Context mContext ;

    /**
     * Carries the group and members found on the io thread to the main-thread subscriber, which
     * copies them into the fields on completion.
     */
    private static class GetGroupMemberResult {
        public Group group;
        public List<GroupMember> groupMembers;
    }


    public GroupMemberBasePresenter(IGroupMemberBasePresenter.View view,Context pContext) {
        mView = view;
        mContext = pContext ;
    }

    @Override
    public void fresh(final long gid) {
        // A call made while a load is still running is ignored rather than queued.
        if (mGetGroupMemberSub == null || mGetGroupMemberSub.isUnsubscribed()) {
            mView.showProgressDialog();
            final GetGroupMemberResult result = new GetGroupMemberResult();
            mGetGroupMemberSub = Observable.just(gid)
                    .map(new Func1<Long, List<GroupMember>>() {
                        @Override
                        public List<GroupMember> call(Long gid) {
                            try {
                                // Prefer the locally cached group and fall back to getGroup only
                                // when it is not cached.
                                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                                if (group == null) {
                                    group = _IMManager.instance.getMyGroups().getGroup(gid);
                                }
                                if (group == null) {
                                    return null;
                                }
                                result.group = group;
                                // Ask the server to update members only when online; offline, the
                                // database copy read next is used as is.
                                if (NetWorkUtils.isNetworkAvaiable(mContext)) {
                                    //更新群成员
                                    _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                                }
                                List<GroupMember> groupMembers = group.getMembersAllFromDb();
                                //用备注名或NameCache中的名字设置拼音排序值
                                for (GroupMember groupMember : groupMembers) {
                                    // Sort name priority: the member's note, else the cached name
                                    // unless the cache just echoes the uri, else null, which
                                    // stores a null key.
                                    String name = groupMember.getNote();
                                    if (TextUtils.isEmpty(name)) {
                                        String cacheName = NameCache.instance.getName(mContext,groupMember.getUri());
                                        if (!TextUtils.isEmpty(cacheName)
                                                && !cacheName.equals(groupMember.getUri())) {
                                            name = cacheName;
                                        }
                                    }
                                    setPinyinValue(groupMember,name);
                                }

                                if (groupMembers.size() == 0) {
                                    return null;
                                }
                                result.groupMembers = groupMembers;
                                return groupMembers;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    })
                    .flatMapIterable(new Func1<List<GroupMember>, Iterable<GroupMember>>() {
                        @Override
                        public Iterable<GroupMember> call(List<GroupMember> groupMembers) {
                            return groupMembers;
                        }
                    })
                    .filter(new Func1<GroupMember, Boolean>() {
                        @Override
                        public Boolean call(GroupMember groupMembers) {
                            // Keep only members whose sort key is still empty, e.g. no note and no
                            // usable cached name; only these get a user lookup below.
                            return TextUtils.isEmpty(groupMembers.getNameSimpleSequencer());
                        }
                    })
                    .toList()
                    .flatMap(new Func1<List<GroupMember>, Observable<GroupMember>>() {
                        @Override
                        public Observable<GroupMember> call(final List<GroupMember> groupMembers) {
                            // Emits no items: it fills nicknames into the shared member objects
                            // and completes, so onCompleted sees the updated result.groupMembers.
                            return Observable.create(new Observable.OnSubscribe<GroupMember>() {
                                @Override
                                public void call(Subscriber<? super GroupMember> subscriber) {
                                    try {
                                        long uids[] = new long[groupMembers.size()];
                                        for (int i = 0, memberSize = groupMembers.size(); i < memberSize; i++) {
                                            GroupMember f = groupMembers.get(i);
                                            // Each uri is parsed with Long.parseLong, so it must
                                            // be a decimal uid string.
                                            uids[i] = Long.parseLong(f.getUri());
                                        }

                                        List<User> userInfo = User.getUserInfo(uids, "");
                                        for (int i = 0, userInfoSize = userInfo.size(); i < userInfoSize; i++) {
                                            User u = userInfo.get(i);
                                            // Each returned user is matched to its member by
                                            // comparing the uri with the uid as text; the cost
                                            // grows as users times members.
                                            for (GroupMember member : groupMembers) {
                                                if (member.getUri().equals(String.valueOf(u.getUid()))) {
                                                    setPinyinValue(member, u.getNickName());
                                                    // The nickname also becomes the note, so later code
                                                    // reading these objects takes it at the note step.
                                                    member.setNote(u.getNickName());
                                                    break;
                                                }
                                            }
                                        }
                                        subscriber.onCompleted();
                                    } catch (DaoException e) {
                                        e.printStackTrace();
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GroupMember>() {
                        @Override
                        public void onCompleted() {
                            // Clearing the subscription lets the next fresh start a new load.
                            mGetGroupMemberSub = null;
                            mView.dismissProgressDialog();
                            mGroup = result.group;
                            mGroupMembers.clear();
                            // Contents are replaced in place, so the list object the view already
                            // holds stays the same.
                            mGroupMembers.addAll(result.groupMembers);
                            mView.getDataSuccess(mGroupMembers);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mGetGroupMemberSub = null;
                            mView.dismissProgressDialog();
                            mView.toast(GroupExceptionUtil.getExceptionMessage(e,
                                    R.string.chat_fetch_group_detail_failed));
                        }

                        @Override
                        public void onNext(GroupMember gid) {
                            mView.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * 设置拼音排序
     * @param friend 成员信息
     * @param name 名字
     */
    private void setPinyinValue(GroupMember friend, String name) {
        // Only a Chinese first character triggers conversion, to toneless pinyin joined with no
        // separator; "Alice" or null is stored unchanged, and if conversion throws, the raw name
        // is kept.
        if (!TextUtils.isEmpty(name)
                && ChineseHelper.isChinese(name.charAt(0))) {
            String pinyinString = name;
            try {
                pinyinString = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
            } catch (PinyinException e) {
                e.printStackTrace();
            }
            friend.setNameSimpleSequencer(pinyinString);
        } else {
            friend.setNameSimpleSequencer(name);
        }
    }

    @Override
    public void searchGroupMember(final String search) {
        // The earlier search's dialog is dismissed here, because once unsubscribed its subscriber
        // no longer receives onCompleted or onError.
        if (mSearchGroupMemberSub != null) {
            if (!mSearchGroupMemberSub.isUnsubscribed()) {
                mView.dismissProgressDialog();
            }
            mSearchGroupMemberSub.unsubscribe();
        }
        // An empty query only cancels; no dialog is shown and the view is not told.
        if (!TextUtils.isEmpty(search)) {
            mView.showProgressDialog();
            mSearchGroupMemberSub = Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
                @Override
                public void call(Subscriber<? super List<GroupMember>> subscriber) {
                    try {
                        // searchMember runs on the io thread and may make one user lookup per
                        // member.
                        List<GroupMember> result = searchMember(search);
                        subscriber.onNext(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        // onCompleted after onError is ignored by the subscriber contract.
                        // onCompleted only takes effect on success. On error the progress
                        // dialog is dismissed in onError.
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<GroupMember>>() {
                        @Override
                        public void onCompleted() {
                            mSearchGroupMemberSub = null;
                            mView.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error path also dismisses the progress dialog.
                            mView.dismissProgressDialog();
                            mView.toast(e.getLocalizedMessage());
                            mSearchGroupMemberSub = null;
                        }

                        @Override
                        public void onNext(List<GroupMember> groupMembers) {
                            // null from searchMember (nothing loaded or no match) and an empty
                            // list both lead to getNoResult.
                            if (groupMembers != null && groupMembers.size() > 0) {
                                mView.getSearchResult(groupMembers);
                            } else {
                                mView.getNoResult();
                            }
                        }
                    });
        }
    }


    /**
     * 搜索群员工号，在群员域中搜索
     * @param search 工号,姓名
     * @throws Exception
     */
    public List<GroupMember> searchMember(String search) throws Exception {
        // With nothing loaded yet, returns null, which the caller reports as no result.
        if (mGroupMembers.size() == 0) {
            return null;
        }

        //复制一份群成员数据
        List<GroupMember> listCopy = new ArrayList<>();
        // The loops below work on this snapshot while observers may change mGroupMembers on the
        // main thread.
        listCopy.addAll(mGroupMembers);

        //群Uri队列
        List<String> uris = new LinkedList<>();
        for (GroupMember groupMember: listCopy) {
            uris.add(groupMember.getUri());
        }

        //搜索结果队列
        List<String> result = new LinkedList<>();

        //逐个遍历群Uri，匹配用户信息
        for (String uri : uris) {
            User user;
            try {
                // One blocking user lookup per member under a fixed realm; a null user is skipped.
                user = UCManager.getInstance().getUserById(StringUtils.getLong(uri), "uc.sdp.nd");
                if (user == null) {
                    continue;
                }
            } catch (DaoException e) {
                //400时跳过此用户，其余错误抛出
                e.printStackTrace();
                // Status 400 skips this member; any other DaoException aborts the whole search and
                // reaches onError as a toast.
                if (e.getStatus().getCode() == 400) {
                    continue;
                } else {
                    throw e;
                }
            }

            String userOrgCode;
            try {
                // A missing ext map, a missing key or a non-string value lands in the catch and
                // leaves an empty code, which cannot contain a non-empty search.
                userOrgCode = (String)user.getOrgExInfo().get("org_user_code");
                userOrgCode = userOrgCode.toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
                userOrgCode = "";
            }

            //search值和user三个姓名值及工号进行比较
            search = search.toLowerCase();
            String fullName = UserHelper.getNickNameFull(user);
            String shortName = UserHelper.getNickNameShort(user);
            String name = UserHelper.getUserDisplayName(user);
            if ((fullName != null && fullName.toLowerCase().contains(search)) ||
                (shortName != null && shortName.toLowerCase().contains(search)) ||
                (name != null && name.toLowerCase().contains(search)) ||
                userOrgCode.contains(search)) {
                result.add(uri);
            }
        }

        //若未查到匹配的结果，直接返回
        if (result.size() == 0) {
            return null;
        }

        //将找到的GroupMember放入新队列中
        List<GroupMember> searchGroupMembers = new LinkedList<>();
        for (GroupMember groupMember: listCopy) {
            // This second pass keeps the snapshot's member order; result.contains is a linear
            // scan, so the cost is members times matches.
            if (result.contains(groupMember.getUri())) {
                searchGroupMembers.add(groupMember);
            }
        }

        return searchGroupMembers;
    }

    @Override
    public void init() {
        // Registers the three listeners that edit or redraw mGroupMembers; cancelAll removes these
        // same instances.
        NameCache.instance.addNameChangedListener(nameChangerListener);
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(memberChangedObserver);
    }

    @Override
    public void cancelAll() {
        // Only the load is cancelled here; mSearchGroupMemberSub is not touched.
        if (mGetGroupMemberSub != null && !mGetGroupMemberSub.isUnsubscribed()) {
            mGetGroupMemberSub.unsubscribe();
        }
        NameCache.instance.removeNameChangedListener(nameChangerListener);
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(memberChangedObserver);
    }

    /**
     * Applies member events to mGroupMembers for the loaded group only; events for another gid, or
     * before a successful fresh sets mGroup, are ignored.
     */
    private IGroupMemberChangedObserver memberChangedObserver = new IGroupMemberChangedObserver() {
        @Override
        public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
            if (mGroup == null || mGroup.getGid() != gId) {
               return;
            }
            //先移除, 去重
            for (GroupMember m : groupMembers) {
                // remove relies on GroupMember.equals; equal entries already listed are dropped
                // first so adding again does not duplicate them.
                mGroupMembers.remove(m);
            }
            mGroupMembers.addAll(groupMembers);
            mView.getDataSuccess(mGroupMembers);
        }

        // Removes the first entry matching each listed uri and tells the view first if the current
        // user is among them; callers refresh the view afterwards.
        public void removeGroupMember(long gId, List<String> leftMembers) {
            if (leftMembers.contains(IMSDKGlobalVariable.getCurrentUri())) {
                //当前用户被移出群
                mView.onRemoveGroup(gId);
            }

            //从列表中移除离开的成员
            for (int n = 0; n < leftMembers.size(); n++) {
                for (int i = 0; i < mGroupMembers.size(); i++) {
                    GroupMember groupMember = mGroupMembers.get(i);
                    String uri = groupMember.getUri();
                    String other = leftMembers.get(n);
                    if (!TextUtils.isEmpty(uri) && uri.equals(other)) {
                        // The break after removal keeps the index loop valid, so at most one entry
                        // per uri is removed.
                        mGroupMembers.remove(i);
                        break;
                    }
                }
            }
        }

        @Override
        public void onRemoveGroupMember(long gid, List<String> leftMembers) {
            if (mGroup == null || mGroup.getGid() != gid) {
                return;
            }
            if (mGroupMembers.size() == 0) {
                return;
            }
            removeGroupMember(gid, leftMembers);
            mView.getDataSuccess(mGroupMembers);
        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {
            if (mGroup == null || gid != mGroup.getGid()) {
                return;
            }
            mGroupMembers.clear();
            mGroupMembers.addAll(groupMembers);
            mView.getDataSuccess(mGroupMembers);
        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> members, GroupMemberRole role) {
            //群员角色变化后的Observer
        }

        @Override
        public void onInviteGroupMemberAccept(long gId, GroupMember member) {
            if (mGroup == null || mGroup.getGid() != gId) {
               return;
            }
            List<GroupMember> members = new ArrayList<>();
            members.add(member);
            // onAddGroupMember already calls getDataSuccess, so the view receives the list twice
            // here.
            onAddGroupMember(gId, members);
            mView.getDataSuccess(mGroupMembers);
        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {
            if (mGroup == null || mGroup.getGid() != gid) {
                return;
            }
            // A single quitting uri is wrapped in a list so the shared removal helper can be
            // reused.
            List<String> left = new ArrayList<>();
            left.add(uri);
            removeGroupMember(gid, left);
            mView.getDataSuccess(mGroupMembers);
        }
    };

    /**
     * Linear search by uri; returns null for an empty uri, an empty list or no match.
     */
    private GroupMember getGroupMemberByUri(String uri) {
        if (TextUtils.isEmpty(uri) || mGroupMembers.size() == 0) {
            return null;
        }

        for (GroupMember groupMember : mGroupMembers) {
            String uri1 = groupMember.getUri();
            if (uri1 != null && uri1.equals(uri)) {
                return groupMember;
            }
        }
        return null;
    }

    /**
     * Only onRemoveGroup acts, and it reports every removed gid to the view without checking it
     * against mGroup.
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
            //从群组中删除了
            mView.onGroupDismiss(gid);
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> changflag) {

        }

        @Override
        public void onGroupInitFailed(Throwable reason) {

        }
    };

    private NameCache.INameChangerListener nameChangerListener = new NameCache.INameChangerListener() {
        @Override
        public void onNameChanged(String id, String name) {
            // Redraws only when the renamed id belongs to a loaded member; the list is unchanged,
            // so the view re-reads names itself.
            GroupMember groupMember = getGroupMemberByUri(id);
            if (groupMember != null) {
                mView.getDataSuccess(mGroupMembers);
            }
        }
    };
}
