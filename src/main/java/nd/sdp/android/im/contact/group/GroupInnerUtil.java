/*
 * Keeps the SDK's local group data in step with the server. update decides, by comparing the saved
 * revision with the server's, whether to pull the whole group list, replay only the changes, or do
 * nothing. It then saves the new revision and time, syncs the group conversations and tells the
 * group-changed observers. updateGroupMember makes the same kind of choice for one group's
 * members. loadRelatedGroup pages the related-group list into the database and reports to
 * related-group observers on the main thread. All state sits in the single enum instance:
 * subscription fields mark work in progress, and flags record whether the last load failed.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMCommonInterface;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Group管理类，用于sdk内部调用相关接口
 */
public enum GroupInnerUtil {
    INSTANCE;
    /**
     * Ninety days in milliseconds (7776000000 / 86400000 = 90). update does a full pull when more
     * than this has passed since the saved sync time.
     */
    private static final long GROUP_SYN_TIMEOUT = 7776000000L;
    private static final String TAG = "GroupInnerUtil";
    /**
     * Non-null from the moment update subscribes until its subscriber gets a callback. It is the
     * in-progress marker that update checks and isLoad reports.
     */
    private Subscription mGroupSynSub;
    private Subscription mGroupMemberSynSub;
    private Subscription mRelatedGroupSubscription; // 关联群获取的订阅
    private boolean mIsFailed = false; // 同步本地群信息是否失败
    private boolean mIsLoadRelatedGroupFailed = false;// 同步关联群列表是否失败
    private boolean mIsLoadingRelatedGroup = false;// 同步关联群列表是是否在进行中

    /**
     * Page size for full network fetches of both the group list and one group's members.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Unsubscribing stops the running sync's callbacks from arriving. Nulling the fields keeps a
     * later update call from being blocked by its in-progress check.
     */
    public void close() {
        if (mGroupSynSub != null) {
            mGroupSynSub.unsubscribe();
            mGroupSynSub = null;
        }
        if (mGroupMemberSynSub != null) {
            mGroupMemberSynSub.unsubscribe();
            mGroupMemberSynSub = null;
        }
    }

    /**
     * True only while an update run is in flight, because each of its subscriber callbacks sets
     * the field back to null.
     */
    public boolean isLoad() {
        return mGroupSynSub != null;
    }

    public boolean isLoadFailed() {
        return mIsFailed;
    }

    public boolean isLoadingRelatedGroup() {
        return mIsLoadingRelatedGroup;
    }

    public boolean isLoadRelatedGroupFailed() {
        return mIsLoadRelatedGroupFailed;
    }

    /**
     * 通知监听者加载列表失败
     *
     * @param e 错误提示
     */
    private void notifyGroupInitFaild(Throwable e) {
        // Observers are told first and the flag is set afterwards, so an observer calling
        // isLoadFailed inside the callback still sees the previous value.
        for (IGroupChangedObserver observer : MyGroups.getInstance().groupChangedListeners) {
            observer.onGroupInitFailed(e);
        }
        mIsFailed = true;
    }

    /**
     * 通知监听者加载列表成功
     *
     * @param groups 最终获取到的group列表
     */
    private void notifyGroupInit(List<Group> groups) {
        // The flag is cleared before observers run, so they already see isLoadFailed as false.
        mIsFailed = false;
        for (IGroupChangedObserver observer : MyGroups.getInstance().groupChangedListeners) {
            observer.onGroupListInit();
        }
    }

    /**
     * 同步会话
     *
     * @param groupList 待同步的group列表
     */
    private void syncGroupConversation(List<Group> groupList) {
        // update passes null here when no pull was needed, and nothing is synced then.
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        ArrayList<String> conversationIdList = new ArrayList<>();
        /**
         * 群列表需要跟会话列表同步
         */
        for (Group group : groupList) {
            conversationIdList.add(group.getConvid());
        }

        // All the groups' conversation ids go in one call, marked as group conversations.
        IMCommonInterface.syncConversation(conversationIdList, MessageEntity.GROUP);
    }

    /**
     * 加载关联群
     */
    public void loadRelatedGroup() {
        // Logging a fresh Throwable puts the caller's stack trace into the debug log.
        Log.d(TAG, "loadRelatedGroup ", new Throwable());
        // Set at once, before the chain starts; only the two terminal actions below reset it.
        mIsLoadingRelatedGroup = true;
        // The returned subscription is kept in mRelatedGroupSubscription. The fetch and the
        // database write run on an io thread, and the results arrive on the Android main thread.
        mRelatedGroupSubscription = Observable.create(new Observable.OnSubscribe<List<RelatedGroupDB>>() {
            @Override
            public void call(Subscriber<? super List<RelatedGroupDB>> pSubscriber) {
                GroupOperator operator = GroupFactory.getGroupOperator(
                        IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                // Pages of 100 are fetched from offset 0 until a page holds fewer than 100. For
                // example, 250 related groups take calls at start 0, 100 and 200, returning 100,
                // 100 and 50, while exactly 200 need a third call that returns nothing.
                int start = 0;
                List<RelatedGroupDB> relatedGroupDBs = new ArrayList<>();
                List<RelatedGroupDB> tempRelatedGroupDBs = new ArrayList<>();
                try {
                    do {
                        tempRelatedGroupDBs.clear();
                        tempRelatedGroupDBs = operator.getRelatedGroups(start, 100);
                        relatedGroupDBs.addAll(tempRelatedGroupDBs);
                        start += 100;
                    } while (tempRelatedGroupDBs.size() >= 100);
                    pSubscriber.onNext(relatedGroupDBs);
                    pSubscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        }).flatMap(new Func1<List<RelatedGroupDB>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final List<RelatedGroupDB> pRelatedGroups) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> pSubscriber) {
                        try {
                            GroupOperator groupOperator = GroupFactory.getGroupOperator(
                                    IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                            // The whole fetched list is passed in one call, on the same io thread
                            // as the fetch.
                            groupOperator.dbDeleteAndInsertRelatedGroup(pRelatedGroups, true);
                            if (MyGroups.getInstance().isRelatedGroupEmpty()) {

                            }
                            pSubscriber.onNext(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "loadRelatedGroup call ", e);
                            pSubscriber.onError(e);
                        } finally {
                            pSubscriber.onCompleted();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean pBoolean) {
                        // Both flags are reset before observers are told, so observers already see
                        // loading as finished and not failed.
                        mIsLoadRelatedGroupFailed = false;
                        mIsLoadingRelatedGroup = false;
                        for (IRelatedGroupObserver observer : MyGroups.getInstance().getIRelatedGroupObservers()) {
                            observer.onLoadListSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable pThrowable) {
                        // An exception from either the fetch or the database write lands here. The
                        // failed flag stays true until a later load succeeds.
                        mIsLoadRelatedGroupFailed = true;
                        mIsLoadingRelatedGroup = false;
                        for (IRelatedGroupObserver observer : MyGroups.getInstance().getIRelatedGroupObservers()) {
                            observer.onLoadListFailed(pThrowable);
                        }
                    }
                });
    }

    /**
     * 全量同步群信息
     *
     * @param operator 同步操作者
     * @return 全量群列表
     */
    private List<Group> fullupdate(GroupOperator operator, Context context) throws Exception {
        // With a null context the method returns null without any network call; update then hands
        // that null on to syncGroupConversation and the observers.
        List<Group> groupList = null;
        if (context == null) {
            /**
             * 如果没有初始化，那么context会为空，暂时直接返回null，不处理
             */
            return groupList;
        }

        // Pages of PAGE_SIZE are requested until one comes back shorter. For example, 47 groups
        // take calls at start 0, 20 and 40, returning 20, 20 and 7, while exactly 40 need a third,
        // empty call.
        int start = 0, size = PAGE_SIZE;
        List<Group> tempList;
        groupList = new ArrayList<>();
        do {
            tempList = operator.netGetGroupList(start, size);
            groupList.addAll(tempList);
            start += size;
        } while (tempList.size() >= size);
        DbUtils utils = ContactDbUtil.createDbUtil(context);
        // The database is written only after every page has arrived, so an exception while paging
        // leaves the stored groups untouched.
        utils.deleteAndInsert(Group.class, groupList);

        return groupList;
    }

    /**
     * 获取本地群列表
     *
     * @param operator 群操作者
     * @return 获取群列表
     */
    private List<Group> getGroupListLocal(GroupOperator operator) {
        // The database is read in pages of 200, stopping on a null page or a short one. A null
        // first page yields an empty list, never null.
        final int local_limit = 200;
        int start = 0, size = local_limit;
        List<Group> ret;
        List<Group> result = new ArrayList<>();
        do {
            ret = operator.dbGetGroupList(start, size);
            if (ret == null) {
                break;
            } else {
                result.addAll(ret);
                if (ret.size() < size) {
                    break;
                }
            }
            start += size;
        } while (true);
        return result;
    }

    /**
     * 增量同步群
     *
     * @param operator 同步操作者
     * @param rev      上次同步到的Rev号
     * @return 增量同步后的最新全量群列表
     */
    private List<Group> incSynUpdate(GroupOperator operator, long rev) throws Exception {
        //本次同步请求的size
        long size = 50;
        String uri = IMSDKGlobalVariable.getCurrentUri();
        //每次循环获取一次数据
        do {
            // Each request asks for up to 50 changes after rev, for the global current uri.
            ResultGroupSyn result = operator.getGroupSyn(uri, rev, size);
            List<GroupSyn> groupSyns = result.groupSyns;
            for (GroupSyn groupSyn : groupSyns) {
                Group group = groupSyn.info.getGroup_info();
                // Actions 1 and 2 both save the group and action 3 deletes it; any other action
                // value is skipped.
                switch (groupSyn.action) {
                    case 1: {
                        operator.dbSaveGroup(group);
                        break;
                    }
                    case 2: {
                        operator.dbSaveGroup(group);
                        break;
                    }
                    case 3: {
                        operator.dbDeleteGroup(group.getGid());
                        // Setting the group's member revision to -1 makes a later
                        // updateGroupMember call take the full-fetch branch for that gid.
                        operator.saveGroupMemberSynRev(group.getGid(), -1);
                        break;
                    }
                }
            }
            // Stopping on an empty batch also keeps the get(size - 1) below from being called on
            // an empty list.
            if (groupSyns.size() == 0) {
                break;
            }
            // The next request starts after the last change applied. For example, a batch ending
            // at rev 87 with end not 1 sends rev 87 next.
            rev = groupSyns.get(groupSyns.size() - 1).rev;
            if (result.end == 1) {
                break;
            }
        } while (true);
        // The result is the whole local list after the changes, not just the changed groups.
        return getGroupListLocal(operator);
    }

    /**
     * 更新群资料
     */
    public void update(final Context context, final String uri) {
        // A call made while a sync is still running is ignored, as is one with no context or an
        // empty uri.
        if (context == null || TextUtils.isEmpty(uri) || mGroupSynSub != null) {
            return;
        }

        Observable<List<Group>> groupSynObservable = Observable.create(new Observable.OnSubscribe<List<Group>>() {

            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    GroupOperator operator = GroupFactory.getGroupOperator(
                            context, uri);
                    // A local revision of -1 means no earlier sync. The server revision is fetched
                    // over the network on every run.
                    long localRev = operator.getGroupSynRevLocal();
                    ResultGroupSynRev resultRev = operator.getGroupSynRev(IMSDKGlobalVariable.getCurrentUri());
                    long rev = resultRev.groupRev;
                    List<Group> groupList = null;
                    long lastSynTime = operator.getGroupSynTime();

                        /*
                         * 1. 如果本地的rev为-1则全量拉取Group信息
						 * 2. 如果当前的时间减去上次的同步时间如果大于三个月全量拉取群信息
						 * 3. 如果本地的Rev小于服务端的Rev则增量拉取Group信息
						 * 4. 如果本地的Rev等于服务端的Rev则不用进行任何操作
						 */
                    if (localRev == -1 || (System.currentTimeMillis() - lastSynTime) > GROUP_SYN_TIMEOUT) {
                        // A full pull happens when there was never a sync or the last one is older
                        // than GROUP_SYN_TIMEOUT. Otherwise changes are replayed only if the local
                        // revision is behind: local 40 against server 45 replays changes after 40,
                        // while local 45 leaves groupList null.
                        groupList = fullupdate(operator, context);
                    } else {
                        if (localRev < rev) {
                            groupList = incSynUpdate(operator, localRev);
                        }
                    }

                    // Revision and time are saved on every path that gets here, including when
                    // nothing was pulled. An exception earlier leaves both unchanged, so the next
                    // run retries.
                    operator.saveGroupSynRev(rev);
                    operator.saveGroupSynTime(System.currentTimeMillis());
                    syncGroupConversation(groupList);
                    subscriber.onNext(groupList);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io());
        // No observeOn is applied, so these callbacks and the observer notifications run on the io
        // thread.
        Subscriber<List<Group>> groupSynSubscriber = new Subscriber<List<Group>>() {
                    @Override
                    public void onCompleted() {
                        mGroupSynSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGroupSynSub = null;
                        /**
                         * 发送通知
                         */
                        notifyGroupInitFaild(e);
                    }

                    @Override
                    public void onNext(List<Group> groupList) {
                        mGroupSynSub = null;
                        /**
                         * 发送通知
                         */
                        notifyGroupInit(groupList);
                    }
                };
        // Assigned before subscribing so the in-progress check sees it at once; the callbacks set
        // it back to null.
        mGroupSynSub = groupSynSubscriber;
        groupSynObservable.subscribe(groupSynSubscriber);
    }

    /**
     * Collects member pages of PAGE_SIZE and stores them only after paging ends. A null result
     * stops paging early, and whatever was collected, possibly nothing, is still saved.
     */
    private void fullUpdateGroupMember(GroupOperator operator, long gid) throws Exception {
        int start = 0, size = PAGE_SIZE;
        ResultGetGroupMemberList result;
        List<GroupMember> groupMembers = new ArrayList<>();
        do {
            result = operator.getGroupMemberList(gid, start, size);
            if (result == null) {
                break;
            }
            List<GroupMember> tempList = result.getList();
            groupMembers.addAll(tempList);
            start += size;
            if (tempList == null || tempList.size() < size) {
                break;
            }
        } while (true);
        operator.dbSaveGroupMemberList(gid, groupMembers);
    }


    /**
     * Replays member changes after rev in batches of up to 50. Actions 1 and 2 save or update the
     * member, 3 deletes it by uri, and others are skipped. The loop stops on a null result, an
     * empty batch or end == 1, moving rev to each batch's last entry.
     */
    private void incSynUpdateGroupMember(GroupOperator operator, long gid, long rev) throws Exception {
        ResultGroupMemberSyn result;
        long size = 50;
        do {
            result = operator.getGroupMemberSyn(gid, rev, size);
            if (result == null) {
                break;
            }
            List<GroupMemberSyn> groupMemberSyns = result.groupMemberSyns;
            for (GroupMemberSyn groupMemberSyn : groupMemberSyns) {
                int action = groupMemberSyn.action;
                GroupMember groupMember = groupMemberSyn.info;
                switch (action) {
                    case 1: {
                        operator.dbSaveOrUpdateGroupMember(groupMember);
                        break;
                    }
                    case 2: {
                        operator.dbSaveOrUpdateGroupMember(groupMember);
                        break;
                    }
                    case 3: {
                        operator.dbDeleteGroupMember(gid, groupMember.getUri());
                        break;
                    }
                }
            }
            if (groupMemberSyns.size() == 0) {
                break;
            }
            rev = groupMemberSyns.get(groupMemberSyns.size() - 1).rev;
            if (result.end == 1) {
                break;
            }
        } while (true);
    }

    /**
     * A local revision of -1 means a full fetch, and one at or above the server's means return
     * without saving anything. Anything lower replays changes: local 5 against server 9 replays
     * from 5. The server revision is stored only when the fetch finishes without an exception.
     */
    public void updateGroupMember(long gid, GroupOperator operator) throws Exception {

        long localRev = operator.getGroupMemberSynRevLocal(gid);
        ResultGroupSynInfoRev result = operator.getGroupSynInfoRev(gid + "");
        long rev = result.memberRev;
        if (localRev == -1) {
            fullUpdateGroupMember(operator, gid);
        } else if (localRev >= rev) {
            return;
        } else {
            incSynUpdateGroupMember(operator, gid, localRev);
        }


        operator.saveGroupMemberSynRev(gid, rev);
    }
}
