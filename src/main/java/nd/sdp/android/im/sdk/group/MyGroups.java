/*
 * Serves as the single entry point for the current user's groups: it wraps a GroupOperator bound
 * to the current user, combines server requests with local database reads and writes, and tells
 * registered observers about changes. On first use the enum constant builds that operator and
 * registers one GroupProcessor for the group system notifications listed in the constructor.
 * createGroup, dismissGroup and quitGroup call the server before they touch the stored group and
 * member rows. Observers live in three Vectors; some callbacks run synchronously on the caller's
 * thread, while others are posted to the Android main thread through RxJava. Read paths are mostly
 * paging helpers over the local database with argument checks, plus Rx Observables for loading and
 * changing group details.
 */
package nd.sdp.android.im.sdk.group;

import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.contact.group.GroupDetail;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.GroupUserConf;
import nd.sdp.android.im.contact.group.MyGroupMap;
import nd.sdp.android.im.contact.group.ResultUserReq;
import nd.sdp.android.im.contact.group.UserConfirmGroupInviteesCont;
import nd.sdp.android.im.contact.group.local_model.AidGroupDB;
import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.contact.group.processor.GroupProcessor;
import nd.sdp.android.im.core.IMCommonInterface;
import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.group.enumConst.GroupPrivacy;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 群组管理器类
 *
 */
public enum MyGroups {

    /**
     * Sole instance; the JVM runs the private constructor once, on first access to MyGroups, so
     * the operator lookup and processor registrations happen a single time per process.
     */
    INSTANCE;

    /**
     * 讨论组最大人数
     */
    public static final int DISCUSSION_MEMBER_MAX_COUNT = 30;

    /**
     * 群最大人数
     */
    public static final int GROUP_MEMBER_MAX_COUNT = 500;

    /**
     * 群名称最大长度
     */
    public static final int GROUP_NAME_MAX_LENGTH = 64;

    /**
     * HTTP请求每页最大数量
     */
    public static final int RELATED_GROUP_HTTP_MAX_SIZE = 100;

    /**
     * 每页获取的群数目
     */
    private static final int PAGE_SIZE = 100;

    /**
     * 群变化监听者集合
     */
    public Vector<IGroupChangedObserver> groupChangedListeners = new Vector<IGroupChangedObserver>();
    /**
     * Member-change observers; additions to this list skip the contains check that the other two
     * lists use.
     */
    public Vector<IGroupMemberChangedObserver> groupMemberChangedListeners = new Vector<IGroupMemberChangedObserver>();
    /**
     * Related-group observers, private but handed out by reference through
     * getIRelatedGroupObservers, which deleteRelatedGroup and updateAidRelatedGroupStatus iterate
     * to deliver callbacks.
     */
    private Vector<IRelatedGroupObserver> mIRelatedGroupObservers= new Vector<IRelatedGroupObserver>();

    /**
     * Ignores an observer that is already registered, so each observer appears at most once
     * through this method.
     */
    public void addGroupChangedObserver(IGroupChangedObserver pObserver) {
        if (!groupChangedListeners.contains(pObserver)) {
            groupChangedListeners.add(pObserver);
        }
    }

    public void removeGroupChangedObserver(IGroupChangedObserver pObserver) {
        groupChangedListeners.remove(pObserver);
    }

    public void addGroupMemberChangedObserver(IGroupMemberChangedObserver pObserver) {

        // No duplicate check: adding the same observer twice leaves two entries, and one remove
        // call deletes only the first of them.
        groupMemberChangedListeners.add(pObserver);
    }

    public void removeGroupMemberChangedObserver(IGroupMemberChangedObserver pObserver) {
        groupMemberChangedListeners.remove(pObserver);
    }

    /**
     * 不希望再展示的群集合 key为conversationId value为空
     */
    public Set<String> filterGroups = new HashSet<String>();

    /**
     * Assigned only in the constructor, so it keeps the context and user URI read at that moment;
     * most group calls below go through it.
     */
    private GroupOperator mOper = null;

    /**
     * The same GroupProcessor instance is registered for each group SystemNotify type below, so
     * BusinessProcessorFactory routes all of these notifications to that one object.
     */
    private MyGroups() {
        mOper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());

        IBusinessProcessor processor = new GroupProcessor();
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_ADDED, processor);// 添加群组
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_CREATED, processor);// 创建群组
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_MEMBER_ADDED, processor);// 添加群成员
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_MEMBER_REMOVED, processor);// 删除群成员
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_MEMBER_EXIT, processor);// 群成员退出
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_MEMBER_ROLE_CHANGED, processor);// 群成员角色变化
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_SELF_EXIT, processor);// 退出群
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_KICKED, processor);// 踢群

        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_JOIN_REQUESTED_NTF, processor);// 申请加入群
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_JOIN_REFUSED, processor);// 拒绝加群
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_JOIN_ACCEPTED, processor);// 接受加群

        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_INVITED, processor);// 邀请进群
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_INVITATION_ACCEPTED, processor);// 接受邀请
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_INVITATION_REFUSED, processor);// 拒绝邀请
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_DISMISSED, processor);// 解散群

        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_INFO_CHANGED, processor);// 群信息改变
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.GROUP_ICON_CHANGED, processor);// 群头像更新
    }

    /**
     * Same as INSTANCE; the first call initialises the enum class and so runs the constructor.
     */
    public static MyGroups getInstance() {
        return INSTANCE;
    }

    /**
     * 获取自己的群隐私配置
     *
     * @return GroupPrivacy 群权限
     */
    public GroupPrivacy getMyGroupsPrivacy() {
        // Reads the stored configuration for the current user; when none comes back the method
        // returns null rather than a default privacy.
        GroupUserConf ret = mOper.getGroupUserConf(IMSDKGlobalVariable.getCurrentUri());

        return ret != null ? GroupPrivacy.getGroupPrivacyByValue(ret.getPrivacy()) : null;
    }

    /**
     * 设置自己的群隐私配置
     *
     * @return 设置的群权限
     * @throws ResourceException 群相关资源异常
     */
    public GroupPrivacy setMyGroupsPrivacy(GroupPrivacy groupPrivacy) throws ResourceException {
        // Sends only the privacy value; the method returns its own argument, not a value read
        // back, and a failed put surfaces as ResourceException.
        GroupUserConf reqCont = new GroupUserConf();
        reqCont.setPrivacy(groupPrivacy.getIntValue());
        mOper.putGroupUserConf(IMSDKGlobalVariable.getCurrentUri(), reqCont);
        return groupPrivacy;
    }

    /**
     * 获取自己的群信息列表
     *
     * @return 自己的群信息列表
     */
    public List<Group> getGroupList() {
        // Pages through the local table PAGE_SIZE rows at a time, growing offset by limit after
        // each full page.
        int offset = 0;
        final int limit = PAGE_SIZE;
        List<Group> rets = new ArrayList<Group>();
        while (true) {
            List<Group> ret = mOper.dbGetGroupList(offset, limit);

            // A null page stops paging, and the groups already gathered are returned.
            if (ret == null) {
                break;
            }
            // Each returned group gets the current user's URI in its uri field before being
            // collected.
            for (Group group : ret) {
                group.uri = IMSDKGlobalVariable.getCurrentUri();
            }
            rets.addAll(ret);
            // A short page ends the loop: with 237 rows the pages hold 100, 100 and 37 at offsets
            // 0, 100 and 200, and 37 < 100 stops it; with exactly 200 rows a third query at offset
            // 200 is still made and ends the loop.
            if (ret.size() < limit) {
                break;
            }
            offset += limit;
        }
        return rets;
    }

    /**
     * 从本地获取群对象信息
     *
     * @param convid 群会话id
     * @return group对象 本地获取
     */
    public Group getGroupByConversationId(String convid) {
        // Local database lookup by conversation id only; no network call is made.
        return mOper.dbGetGroup(convid);
    }

    /**
     * 获取最近群信息
     *
     * @return list对象
     */
    public List<Group> getRecentGroups() {
        return mOper.dbGetRecentGroups();
    }

    /**
     * 创建群组
     *
     * @param name         群名
     * @param introduction 群简介
     * @param groupPrivacy 加群策略 groupPrivacy
     * @param uris         用户的uri列表
     * @return group对象
     * @throws ResourceException 群相关资源异常
     */
    public Group createGroup(String name, String introduction, GroupJoinRequestPolicy groupPrivacy,
                             List<String> uris) throws ResourceException {

        // Creates the group on the server first; if this throws ResourceException nothing is saved
        // locally and no observer is told.
        GroupDetail ret = mOper.createGroup(name, introduction, groupPrivacy, uris, 0);

        final Group group = new Group();
        group.convid = ret.getConversationId();
        // gno is the numeric group id written as a string, e.g. gid 12345 gives gno "12345".
        group.gno = "" + ret.getGroupId();
        group.groupName = ret.getGroupName();
        group.gid = ret.getGroupId();
        group.fullSequencer = ret.getFullSequencer();
        group.sequencer = ret.getSequencer();
        group.tag = ret.getTag();

        // The creator gets grade 3 only when the returned owner equals the current URI parsed as a
        // long; Long.parseLong throws NumberFormatException for a non-numeric URI.
        if (ret.getOwnerUri() == Long.parseLong(IMSDKGlobalVariable.getCurrentUri())) {
            group.grade = 3;
        }
        mOper.dbSaveGroup(group);

        // The member refresh runs on an io thread with no result callback, so createGroup returns
        // without waiting for it, and members may not be stored yet when the observers below are
        // called.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> t) {

                GroupMember.reflashGroupMember(group.getGid(), group.uri);
                t.onCompleted();
            }
        }).subscribeOn( Schedulers.io()).observeOn( AndroidSchedulers.mainThread()).subscribe();

        // Notify all listeners
        Vector<IGroupChangedObserver> vtr = new Vector<IGroupChangedObserver>();
        // Iterates a copy, so an observer that adds or removes listeners inside onAddGroup cannot
        // cause a ConcurrentModificationException; these callbacks run synchronously on the
        // calling thread, unlike those in dismissGroup and quitGroup.
        vtr.addAll(getInstance().groupChangedListeners);
        for (IGroupChangedObserver listener : vtr) {
            listener.onAddGroup(group);
        }

        return group;
    }

    /**
     * 申请进入群
     *
     * @param gid     群id
     * @param message 申请信息
     * @return 加群结果
     * @throws ResourceException 群相关资源异常
     */
    public GroupJoinResult joinGroup(long gid, String message) throws ResourceException {

        // Group data is fetched and stored only when the server reports GroupJoinAccepted, with
        // the member list saved before the group row; for any other result nothing is written
        // locally.
        ResultUserReq ret = mOper.userJoinGroupReq(gid, message);
        if (GroupJoinResult.getGroupJoinResultByValue(ret.getResult()) == GroupJoinResult.GroupJoinAccepted) {
            Group group = mOper.getGroupFromNet(gid);

            if (group != null) {
                mOper.dbSaveGroupMemberList(gid, group.getMembersAll());
                mOper.dbSaveGroup(group);
            }
        }

        return GroupJoinResult.getGroupJoinResultByValue(ret.getResult());
    }

    /**
     * 用户确认群邀请
     *
     * @param gid    群id
     * @param uri    用户uri
     * @param accept true 接受 false 拒绝
     * @return true 操作成功
     * @throws ResourceException 群相关资源异常
     */
    public boolean approveGroupInvitation(long gid, String uri, boolean accept) throws ResourceException {
        boolean flag = true;

        // The agree flag is 1 to accept and 0 to refuse; the method returns true whenever
        // userConfirmGroupInvitees does not throw, and a failure surfaces as ResourceException.
        UserConfirmGroupInviteesCont req = new UserConfirmGroupInviteesCont();
        if (accept) {
            req.setAgree(1);
        } else {
            req.setAgree(0);
        }
        mOper.userConfirmGroupInvitees(gid, req);

        return flag;
    }

    /**
     * 解散群
     *
     * @param groupId 群gid
     * @return true 成功 false 失败
     * @throws ResourceException 群相关资源异常
     */
    public boolean dismissGroup(final long groupId) throws ResourceException {
        boolean flag = true;

        // The conversation id is read from the local row before anything is deleted; if the group
        // is not stored locally it stays null and is passed on as null to getConversation and
        // filterGroups.remove.
        Group group = getLocalGroupByGid(groupId);
        String conversationId = null;
        if (group != null) {
            conversationId = group.getConvid();
        }

        Log.d(IMSDKConst.LOG_TAG, "dismissGroup:" + groupId + ",conversationId:" + conversationId);
        // The server dissolve comes before local cleanup, so a ResourceException here leaves
        // messages, the filter entry and the stored group untouched.
        mOper.dissolveGroup(groupId);

        //删除会话中的所有信息
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation != null) {
            conversation.deleteAllMessages(IConversation.DELETE_TYPE.DELETE_ALL);
        }
        Log.d(IMSDKConst.LOG_TAG, "dismissGroup:" + groupId + ",conversation:" + conversation);
        //删除群相关信息本地数据
        filterGroups.remove(conversationId);
        mOper.dbDeleteGroup(groupId);
        // Passes null for the member URI, where quitGroup passes the current user's URI.
        mOper.dbDeleteGroupMember(groupId, null);

        // Observable.from walks the live Vector on the calling thread while the onRemoveGroup
        // calls are queued to the main thread; an exception from a callback reaches the error
        // action and is only printed.
        Observable.from(getInstance().groupChangedListeners).observeOn( AndroidSchedulers.mainThread()).subscribe(new Action1<IGroupChangedObserver>() {
            @Override
            public void call(IGroupChangedObserver pIGroupChangedObserver) {
                pIGroupChangedObserver.onRemoveGroup(groupId);
            }
        },new Action1<Throwable>(){
            @Override
            public void call(Throwable t) {
                t.printStackTrace();
            }
        });

        return flag;
    }

    /**
     * 退出群
     *
     * @param groupId 群id
     * @return true 成功 false 失败
     */
    public boolean quitGroup(final long groupId) {
        boolean flag = true;
        try {
            Group group = getLocalGroupByGid(groupId);
            String conversationId = null;
            if (group != null) {
                conversationId = group.getConvid();
                // Do-not-disturb is reset before the server quit, and only when the group is
                // stored locally.
                IMCommonInterface.resetNoDisturb(conversationId);

            }

            // The server quit comes before local cleanup, so if it throws, the stored group,
            // members and messages remain.
            mOper.userQuitGroup(groupId, IMSDKGlobalVariable.getCurrentUri());

            //删除会话中的所有信息
            IConversation conversation = _IMManager.instance.getConversation(conversationId);
            if (conversation != null) {
                conversation.deleteAllMessages(IConversation.DELETE_TYPE.DELETE_ALL);
            }

            //删除群相关信息本地数据
            filterGroups.remove(conversationId);
            mOper.dbDeleteGroup(groupId);
            // Deletes only the current user's member row for this group.
            mOper.dbDeleteGroupMember(groupId, IMSDKGlobalVariable.getCurrentUri());

            Observable.from(getInstance().groupChangedListeners).observeOn( AndroidSchedulers.mainThread()).subscribe(new Action1<IGroupChangedObserver>() {
                @Override
                public void call(IGroupChangedObserver t) {
                    t.onRemoveGroup(groupId);
                }
            },new Action1<Throwable>(){
                @Override
                public void call(Throwable t) {
                    t.printStackTrace();
                }
            });

        } catch (Exception ex) {
            // Exceptions never propagate from quitGroup: callers see only false, and the stack
            // trace is printed.
            flag = false;
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断群是否属于自己
     *
     * @param convid 群会话id
     * @return true 属于 false 不属于
     */
    public boolean isMyGroup(String convid) {
        // Answered by MyGroupMap for the current context and URI, not through mOper.
        return MyGroupMap.getInstance(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri()).isMyGroup(
                convid);
    }

    /**
     * 获取listen群信息
     *
     * @param convid 群会话id
     * @return group 群信息
     */
    public Group getListenGroup(String convid) {
        // Delegates to the static ContactGroupOperator lookup and does not go through mOper.
        return ContactGroupOperator.getListenGroup(convid);
    }

    /**
     * 获取群信息
     *
     * @param gid 群组id
     * @return group 群信息
     */
    public Group getGroup(long gid) {
        // Network fetch; this method does not store the returned group locally, unlike joinGroup.
        return mOper.getGroupFromNet(gid);
    }

    /**
     * 搜搜群
     *
     * @param type GroupSearchType 搜索类型
     * @param value 搜索关键字
     * @param offset 偏移量
     * @param limit 搜索数目
     * @return 搜素的结果
     */
    public List<Group> searchGroup(GroupSearchType type, String value, int offset, int limit)
            throws ResourceException, DbException {
        // Rejects an empty keyword and a negative offset or limit with IllegalArgumentException; a
        // limit of 0 passes the check.
        if (StringUtils.isEmpty(value) ||
                offset < 0 ||
                limit < 0) {
            throw new IllegalArgumentException();
        }
        List<Group> groups = new ArrayList<Group>();

        // Switching on a null type throws NullPointerException; any type without a case returns
        // the empty list created above.
        switch (type) {
            case GroupSearchByGroupNumber:
                // Group-number search parses the keyword as a long, so a non-numeric value throws
                // NumberFormatException, and the single result is added as is, giving a
                // one-element list.
                Group group = mOper.searchGroup(
                        Long.parseLong(value));
                groups.add(group);
                break;
            case GroupSearchByKeyword:
                groups = mOper.searchGroupByKeyword(value, offset, limit);
                break;
            case GroupSearchFromDatabase:
                groups = mOper.dbSearchGroup(GroupTag.GROUP, value, offset,
                        limit);
                break;
            case DiscussionSearchFromDatabase:
                groups = mOper.dbSearchGroup(GroupTag.DISCUSSION, value,
                        offset, limit);
                break;
            default:
                break;
        }
        return groups;
    }

    /**
     * 通过groupid获取群信息
     *
     * @param gid 群组id
     * @return Group 群信息
     */
    public Group getLocalGroupByGid(final long gid) {
        // Local lookup only; used by dismissGroup, quitGroup and both detail Observables.
        return mOper.dbGetGroup(gid);
    }

    /**
     * 批量返回群对象
     *
     * @param pGroupIds 群ID数组
     * @return 群组对象数组
     */
    public List<Group> getGroupsByGroupIds(List<Long> pGroupIds) {
        // A null or empty id list is rejected; ids with no local row are skipped, so the result
        // can be shorter than the input and keeps the input order.
        if (pGroupIds == null ||
                pGroupIds.size() < 1) {
            throw new IllegalArgumentException();
        }

        List<Group> groups = new ArrayList<Group>();
        for (Long groupId : pGroupIds) {
            Group group = mOper.dbGetGroup(groupId.longValue());
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * 设置群UrlBase
     *
     * @param pBaseUrl 群UrlBase
     */
    public static void setBaseUrl(String pBaseUrl) {
        // Calling this static method initialises the enum class, which runs the constructor and
        // builds mOper before GroupFactory receives the new base URL.
        GroupFactory.setBaseUrl(pBaseUrl);
    }

    /**
     * 设置群UBSDK获取UrlBase的主群GroupCode
     *
     * @param pMainGroupBaseurl 群UrlBaseSDK获取UrlBase的主群GroupCode
     */
    public static void setMainGroupBaseurl(String pMainGroupBaseurl) {
        // Like setBaseUrl, the first call initialises the enum and builds mOper before the value
        // is passed on.
        GroupFactory.setMainGroupBaseurl(pMainGroupBaseurl);
    }

    /**
     * 分页获取相关群
     *
     * @param pStart 相关群起始
     * @param pSize  相关群长度
     * @return RelatedGroup 对象
     */
    public List<RelatedGroup> getRelatedGroups(int pStart, int pSize) throws DbException {
        // Start must be non-negative and size within 1 to RELATED_GROUP_HTTP_MAX_SIZE (100); e.g.
        // (0, 100) is allowed, while (0, 0) and (0, 101) throw IllegalArgumentException.
        if (pStart < 0 ||
                pSize < 1 ||
                pSize > RELATED_GROUP_HTTP_MAX_SIZE) {
            throw new IllegalArgumentException();
        }
        return mOper.dbGetRelatedGroups(pStart, pSize);
    }


    /**
     * 删除相关群
     *
     * @param pGroupId 群ID
     * @return true 成功 false 失败
     */
    public boolean deleteRelatedGroup(final long pGroupId) throws ResourceException, DbException {
        // Only negative ids are rejected, so 0 passes; the server delete runs before the local
        // one, so a ResourceException leaves the local row in place.
        if (pGroupId < 0) {
            throw new IllegalArgumentException();
        }
        mOper.deleteRelatedGroup(pGroupId);
        mOper.dbDeleteRelatedGroup(pGroupId);
        //get all observers
        Vector<IRelatedGroupObserver> iRelatedGroupObservers = MyGroups.getInstance().getIRelatedGroupObservers();
        // Each observer gets its own Observable, so the onDelete calls are queued separately to
        // the main thread and an error in one callback is printed without stopping the others; the
        // live Vector is iterated on the calling thread.
        for (final IRelatedGroupObserver iRelatedGroupObserver : iRelatedGroupObservers) {
            Observable.just(pGroupId).observeOn( AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long t) {
                    iRelatedGroupObserver.onDelete(t);
                }
            },new Action1<Throwable>(){
                @Override
                public void call(Throwable t) {
                    t.printStackTrace();
                }
            });
        }
        if(isRelatedGroupEmpty()){
        }
        return true;
    }

    /**
     * 获取推荐群
     *
     * @param offset 群的offset
     * @param limit  群的limit
     * @return 群列表
     */
    public List<Group> getRecomGroup(long offset, long limit) throws ResourceException {
        // Passes offset and limit through unchecked, unlike the related-group getters.
        return mOper.getRecomGroupList(offset, limit);
    }

    /**
     * check whether there are no related groups and no aid related groups
     *
     * @return true empty false not empty
     */
    public boolean isRelatedGroupEmpty() {
        // Builds its own operator through GroupFactory instead of using mOper, asks each table for
        // at most one row, and reports empty only when both return none; a DbException makes the
        // answer false, treated as not empty.
        boolean flag = true;
        GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        try {
            if (operator.dbGetRelatedGroups(0, 1).size() + operator.dbGetAidRelatedGroups(0, 1).size() >= 1) {
                flag = false;
            }
        } catch (DbException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 分页获取缓存的变更组信息
     *
     * @param pStart 组起始
     * @param pSize  组长度
     * @return List<RelatedGroup> 组信息
     */
    public List<RelatedGroup> getAidRelatedGroups(int pStart, int pSize) throws DbException {
        // Same bounds as getRelatedGroups, but reads the aid related-group table.
        if (pStart < 0 ||
                pSize < 1 ||
                pSize > RELATED_GROUP_HTTP_MAX_SIZE) {
            throw new IllegalArgumentException();
        }
        return mOper.dbGetAidRelatedGroups(pStart, pSize);
    }

    /**
     * 更新相关群的状态
     *
     * @param pMessageId 消息ID
     * @param pStatus    更新后的状态
     */
    public void updateAidRelatedGroupStatus(final long pMessageId, final RelatedGroupStatus pStatus) throws DbException {
        // Looks up the record by message id; when none is found the call does nothing and no
        // observer is notified.
        final RelatedGroup relatedGroup = mOper.dbGetAidRelatedGroup(pMessageId);
        if (relatedGroup != null) {
            relatedGroup.setRelatedGroupStatus(pStatus);
            // The new status is stored by inserting a full AidGroupDB built from every field of
            // the updated record, so the remaining fields are written back as they were read.
            mOper.dbInsertAidRelatedGroup(AidGroupDB.getAidGroupDB(relatedGroup.getMessageId(), relatedGroup.getGroupId(),
                    relatedGroup.getOperator(), relatedGroup.getRelatedGroupStatus(),
                    relatedGroup.getRelatedGroupFlag(), relatedGroup.getTag(),
                    relatedGroup.getConversationId(), relatedGroup.getGroupName(),
                    relatedGroup.getFullSequencer(), relatedGroup.getSimpleSequencer(),
                    relatedGroup.getNote()));

            //get all observers
            final Vector<IRelatedGroupObserver> iRelatedGroupObservers = MyGroups.getInstance().getIRelatedGroupObservers();

            //notify observers on the main thread
            Observable.just(pStatus).subscribeOn( Schedulers.io()).observeOn( AndroidSchedulers.mainThread()).subscribe(new Action1<RelatedGroupStatus>() {

                @Override
                public void call(RelatedGroupStatus t) {
                    // Observers receive the updated RelatedGroup, not the emitted status; the live
                    // Vector is iterated on the main thread when this runs, so observers added or
                    // removed in the meantime are included or left out accordingly.
                    for (IRelatedGroupObserver i : iRelatedGroupObservers) {
                        i.onAidRelatedGroupChange(relatedGroup);
                    }
                }
            });
        }
    }

    /**
     * 获取群详情Observable
     *
     * @param groupId 群ID
     * @return 群详情Observable
     */
    public Observable<Map<String, Object>> getDetailObservable(final long groupId) {
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Does nothing once unsubscribed; otherwise it emits the extended-info map, or
                // passes the ResourceException from getGroupExtInfo to onError and stops.
                if (!subscriber.isUnsubscribed()) {
                    Map<String, Object> detail = null;
                    try {
                        // The local group is read each time the Observable is subscribed, not when
                        // it is created.
                        detail = MyGroups.this.getLocalGroupByGid(groupId).getGroupExtInfo();
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(detail);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 获取群组
     *
     * @param groupId 群ID
     * @return Observable
     */
    public Observable<Group> getGroupObservable(final long groupId) {
        return Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                // Emits whatever the local lookup returns and completes; there is no error path
                // here.
                Group group = MyGroups.this.getLocalGroupByGid(groupId);
                subscriber.onNext(group);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取要变更群详情Observable
     *
     * @param groupId 群ID
     * @param field   变更域
     * @param info    变更信息
     * @return 要变更群详情Observable
     */
    public Observable<Map<String, Object>> getModificationObservable(final long groupId, final String field, final String info) {

        // Loads the detail map, drops invite_policy and sets the one changed field, pairs it with
        // the local Group, then calls modifyGroupDetail on that group; e.g. field "f" with info
        // "v" submits the current details with f set to "v" and no invite_policy key.
        return this.getDetailObservable(groupId).map(new Func1<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Map<String, Object> map) {

                //先获取群详情,去掉邀请策略字段后再提交修改
                map.remove("invite_policy");
                map.put(field, info);
                return map;
            }
        }).zipWith(this.getGroupObservable(groupId), new Func2<Map<String, Object>, Group, Pair<Map<String, Object>, Group>>() {
            @Override
            public Pair<Map<String, Object>, Group> call(Map<String, Object> map, Group pGroup) {
                return new Pair<Map<String, Object>, Group>(map, pGroup);
            }
        }).flatMap(new Func1<Pair<Map<String, Object>, Group>, Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call(final Pair<Map<String, Object>, Group> pair) {
                // No scheduler is set anywhere in this chain, so the modification request runs on
                // the subscribing thread unless the caller adds subscribeOn.
                return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {
                        try {
                            // The result map is emitted as returned; a ResourceException becomes
                            // onError after its stack trace is printed.
                            Map<String, Object> result = pair.second.modifyGroupDetail(pair.first);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (ResourceException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * 添加相关群改变Observer
     *
     * @param pObserver Observer
     */
    public void addIRelatedGroupObserver(IRelatedGroupObserver pObserver) {
        // Same at-most-once rule as addGroupChangedObserver.
        if (!mIRelatedGroupObservers.contains(pObserver)) {
            mIRelatedGroupObservers.add(pObserver);
        }
    }

    /**
     * 移除相关群改变Observer
     *
     * @param pObserver Observer
     */
    public void removeIRelatedGroupObserver(IRelatedGroupObserver pObserver) {
        mIRelatedGroupObservers.remove(pObserver);
    }

    /**
     * Returns the live Vector, not a copy, so changes made by a caller alter the registered set.
     */
    public Vector<IRelatedGroupObserver> getIRelatedGroupObservers() {
        return mIRelatedGroupObservers;
    }

    /**
     * Delegates to GroupInnerUtil with this instance's operator; any exception propagates to the
     * caller.
     */
    public void updateGroupMember(final long gid) throws Exception {
        GroupInnerUtil.INSTANCE.updateGroupMember(gid, mOper);
    }
}
