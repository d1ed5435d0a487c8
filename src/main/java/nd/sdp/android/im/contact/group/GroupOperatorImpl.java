/*
 * Implements the group operations: server calls, local database storage and sync bookkeeping for
 * groups, members and related groups. Most server calls go to the GroupHttpCom singleton held in
 * nGroupHttpCom. Local access opens a DbUtils through ContactDbUtil on each call, and most of
 * those methods log a DbException and return null or nothing, while the search, related-group and
 * aid methods rethrow it. Server GroupDetail records become Group objects through
 * GroupOperation.getNewGroupInstance, and related-group lists move from the server into
 * RelatedGroupDB rows stamped with update times that later reads order by. Three insert methods
 * are synchronized on the instance.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.local_model.AidGroupDB;
import nd.sdp.android.im.contact.group.local_model.GroupConfig;
import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.contact.group.server_model.SRelatedGroup;
import nd.sdp.android.im.contact.group.server_model.SRelatedGroupList;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.ContactBizException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupOperation;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 群组管理impl，实现群组相关操作
 */
public class GroupOperatorImpl implements GroupOperator {

    /**
     * Log tag used by every database-failure message in this class.
     */
    private static final String TAG = "GroupOperatorImpl";

    /**
     * GroupHttpCom singleton, assigned once in the constructor; the sync and recommendation
     * methods near the end call GroupHttpCom.getInstance() directly instead of using this field.
     */
    private GroupHttpCom nGroupHttpCom = null;

    /**
     * Only obtains the shared HTTP helper; database methods take their Context from
     * IMSDKGlobalVariable or AppFactory at call time instead.
     */
    public GroupOperatorImpl(Context context) {
        nGroupHttpCom = GroupHttpCom.getInstance();

    }

    @Override
    public GroupDetail createGroup(String groupName, String introduction, GroupJoinRequestPolicy nVerificationType,
                               List<String> member, int nType) throws ResourceException {
        // Pure delegation; a ResourceException from the server reaches the caller unchanged.
        return nGroupHttpCom.createGroup(groupName, introduction, nVerificationType, member, nType);
    }

    @Override
    public GroupUserConf getGroupUserConf(String strGroupNum) {
       return nGroupHttpCom.getGroupUserConf(strGroupNum);
    }

    @Override
    public Map<String, Object> getGroupDetail(long gid) throws ResourceException {
        return nGroupHttpCom.getGroupDetail(gid);
    }

    /**
     * Wraps the blocking getGroupDetail in an RxJava 1 Observable that does nothing until
     * subscribed; with no scheduler the request runs on the subscribing thread and emits one map
     * then completes, or passes the ResourceException to onError.
     */
    @Override
    public Observable<Map<String, Object>> getGroupDetailObservable(final long gid) {
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> t) {
                try {
                    final Map<String, Object> map = getGroupDetail(gid);
                    t.onNext(map);
                    t.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    t.onError(e);
                }
            }
        });
    }

    /**
     * Fetches one group for the currently signed-in user, whose URI comes from getUri.
     */
    @Override
    public Group getGroupFromNet(long gId) {
        return nGroupHttpCom.getGroup(getUri(),gId);
    }

    /**
     * Treats the conversation id string as a numeric gid, loads the detail map from the server,
     * builds a Group from its fields and saves it locally before returning it.
     */
    @Override
    public Group getListenGroupByConversationID(String convid) throws ResourceException {
        Map<String,Object> map = nGroupHttpCom.getGroupDetail(StringUtils.getLong(convid));
        String convidd = (String)map.get("convid");
        String creatorId = (String)map.get("creatorid");
        Object time = map.get("ctime");
        // ctime and gid pass through String.valueOf before parsing, so a numeric or string value
        // in the map both work, e.g. a Long 1500 becomes "1500" and then 1500; an absent key
        // leaves 0.
        long cTime = 0;
        if(time!=null){
            cTime = StringUtils.getLong(String.valueOf(time));
        }
        long lGid = 0;
        Object gid = map.get("gid");
        if(gid!=null){
            lGid = StringUtils.getLong(String.valueOf(gid));
        }
        String groupName = (String)map.get("gname");
        String groupNumber = (String)map.get("gno");
        String introduction = (String)map.get("introduction");
        int tag = (Integer)map.get("tag");
        String fullSequencer = (String)map.get("full_sequencer");
        String simpleSequencer = (String)map.get("simple_sequencer");
        //构建群组对象
        Group group = GroupOperation.getNewGroupInstance(convidd, creatorId,
                cTime, lGid, groupName,tag, groupNumber,introduction, fullSequencer, simpleSequencer);
        //保存到DB
        this.dbSaveGroup(group);
        return group;
    }

    @Override
    public void putGroupUserConf(String strGroupNum, GroupUserConf g) throws ResourceException {
        nGroupHttpCom.putGroupUserConf(strGroupNum,g);
    }

    @Override
    public ResultGetGroupNoticeList getGroupNoticeList(long lGroupNum, int nOffset,
            int nLimit) {
        return nGroupHttpCom.getGroupNoticeList(lGroupNum, nOffset, nLimit);
    }

    @Override
    public ResultGetGroupMemberList getGroupMemberList(long lGroupNum, int nOffset,
            int nLimit) throws ResourceException {
        // createIds receives the group number and runs only when both the result and its list are
        // non-null; a null result is returned as is.
        ResultGetGroupMemberList result = nGroupHttpCom.getGroupMemberList(lGroupNum, nOffset, nLimit);
        if (result != null && result.getList() != null) {
            result.createIds(lGroupNum);
        }
        return result;

    }

    @Override
    public Map<String, Object> getGroupMemberDetail(long lGroupNum,
            String memberUri) {
        return nGroupHttpCom.getGroupMemberDetail(lGroupNum,memberUri);
    }

    @Override
    public Map<String, Object> modifyGroupDetail(long lGroupNum,Map<String,Object>g) throws ResourceException {
        // Sends a partial update of the group fields in g and returns the server's response map.
        Map<String, Object>ret = nGroupHttpCom.patchGroupInfo(lGroupNum,g);
         return ret;
    }

    @Override
    public GroupNotice postGroupNotice(long lGroupNum, PostGroupNotice g)throws ResourceException {
        return nGroupHttpCom.postGroupNotice(lGroupNum,g);
    }

    @Override
    public void modifyGroupNotice(long lGroupNum, long nid, PostGroupNotice g) throws ResourceException {
        nGroupHttpCom.modifyGroupNotice(lGroupNum,nid,g);
    }

    @Override
    public GroupNotice deleteGroupNotice(long lGroupNum, long nid, PostGroupNotice g) throws ResourceException {
       return nGroupHttpCom.deleteGroupNotice(lGroupNum,nid,g);
    }

    @Override
    public void dissolveGroup(long lGroupNum) throws ResourceException {
        nGroupHttpCom.dissolveGroup(lGroupNum);
    }

    @Override
    public void approveGroup(String strUri, long lGroupNum, PatchGroupApproveCont g)throws ResourceException {
        nGroupHttpCom.approveGroup(strUri,lGroupNum,g);
    }

    @Override
    public ResultGroupInvite inviteGroup(long lGroupNum, String... strUri) throws ResourceException {
       return nGroupHttpCom.inviteGroup(lGroupNum,strUri);
    }

    @Override
    public boolean modGroupMemberInfo(long lGroupNum, String strUri, Map<String, Object> g) throws ResourceException {
        return nGroupHttpCom.modGroupMemberInfo(lGroupNum,strUri,g);
    }

    /**
     * Returns true unconditionally once the call completes; failure is reported only through
     * ResourceException, as in addGroupAdmin, cancelGroupAdmin and transferGroup.
     */
    @Override
    public boolean removeGroupMember(long lGroupNum, String strUri) throws ResourceException {
        nGroupHttpCom.removeGroupMember(lGroupNum,strUri);
        return true;
    }

    @Override
    public boolean addGroupAdmin(long lGroupNum, String... strUri) throws ResourceException {
        nGroupHttpCom.addGroupAdmin(lGroupNum,strUri);
        return true;
    }

    @Override
    public boolean cancelGroupAdmin(long lGroupNum, String strUri) throws ResourceException {
        nGroupHttpCom.cancelGroupAdmin(lGroupNum,strUri);
        return true;
    }

    @Override
    public void userQuitGroup(long lGroupNum, String strUri)throws ResourceException {
        nGroupHttpCom.userQuitGroup(lGroupNum,strUri);
    }

    @Override
    public ResultSearchGroupList userSearchGroup(int nType, String key, int  nOffset, int nLimit) {
        return nGroupHttpCom.userSearchGroup(nType,key,nOffset,nLimit);
    }

    @Override
    public ResultUserReq userJoinGroupReq(long lGroupNum, String msg) throws ClassCastException, ResourceException {
        return nGroupHttpCom.userJoinGroupReq(lGroupNum, msg);
    }

    @Override
    public void userConfirmGroupInvitees(long gid, UserConfirmGroupInviteesCont g) throws ResourceException {
        nGroupHttpCom.userConfirmGroupInvitees(gid, g);
    }

    @Override
    public boolean transferGroup(long gid,  String uri) throws ResourceException {
        nGroupHttpCom.transferGroup(gid,uri);
        return true;
    }

    /**
     * Inserts or updates the group row; a DbException is logged and also sent to IMErrorLogger,
     * never thrown.
     */
    @Override
    public void dbSaveGroup(Group g){
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            dbUtils.saveOrUpdate(g);
        } catch (DbException e) {
            Log.d(TAG,"save group to database failed!");
            e.printStackTrace();
            IMErrorLogger.log(this.getClass(), e.getMessage(), e);
        }
    }

    /**
     * Writes into table contack_group_member with replace; unlike dbModGroupMember, failures here
     * are also reported to IMErrorLogger.
     */
    @Override
    public void dbSaveOrUpdateGroupMember(GroupMember g) {
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            //如果DB中存在Uri相同的member，会自动更新
            dbUtils.replace(g,"contack_group_member");
        } catch (DbException e) {
            Log.d(TAG,"save or update group member to database failed!");
            e.printStackTrace();
            IMErrorLogger.log(this.getClass(), e.getMessage(), e);
        }
    }

    /**
     * Same replace into contack_group_member as dbSaveOrUpdateGroupMember, but a failure is only
     * logged locally.
     */
    @Override
    public void dbModGroupMember(GroupMember g) {
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            //如果DB中存在Uri相同的member，会自动更新
            dbUtils.replace(g,"contack_group_member");
        } catch (DbException e) {
            Log.d(TAG,"modify group member to database failed!");
            e.printStackTrace();
        }
    }

    /**
     * Matches on both _gid and _uri, so the same URI in another group is not returned; null when
     * nothing matches or the query throws.
     */
    @Override
    public GroupMember dbGetGroupMemberByUri(long gid,String uri) {
        GroupMember ret = null;
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            Selector sel = Selector.from(GroupMember.class);
            sel.where("_gid","=",gid).and("_uri","=",uri);
            ret = dbUtils.findFirst(sel);
        } catch (DbException e) {
            Log.d(TAG,"get group member from database by uri failed!");
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 获取群成员列表，以完毕可用与显示群成员的操作
     * @param gid
     * @return
     */
    @Override
    public List<GroupMember> dbGetGroupMembers(long gid) {
        // Stays null if the query throws, so callers can get null rather than an empty list.
        List<GroupMember> groupMembers = null;
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            Selector sel = Selector.from(GroupMember.class);
            sel.where("_gid","=",gid);
            groupMembers = dbUtils.findAll(sel);
        } catch (DbException e) {
            Log.d(TAG, "get group member from database by uri failed!");
            e.printStackTrace();
        }
        return groupMembers;

    }

    /**
     * 保存群成员列表
     * @param gid
     * @param list
     */
    @Override
    public void dbSaveGroupMemberList(long gid, List<GroupMember> list){
        try{
            // A null or empty list returns before the delete, leaving the existing stored members
            // of the group untouched.
            if(null==list || list.size()==0)
                return;

            //删除相同gid的群成员
            WhereBuilder where = WhereBuilder.b("_gid","=",gid);
            DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
            db.delete(GroupMember.class, where);
            //更新群成员
            db.replaceAll(list,"contack_group_member");

        } catch (DbException e) {
            Log.d(TAG,"save group member list to database failed!");
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the member rows of group gid whose _uri is in the given list.
     */
    @Override
    public void dbDeleteGroupMemberList(long gid, List<Long> lists) {
        try{
            DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
            WhereBuilder where = WhereBuilder.b("_gid","=",gid).and("_uri","in",lists);
            db.delete(GroupMember.class,where);
        } catch (DbException e) {
            Log.d(TAG,"delete group member list within database failed!");
            e.printStackTrace();
        }

    }

    /**
     * A null strGid deletes every member row of group gid; otherwise only the row whose _uri
     * equals strGid.
     */
    @Override
    public  void dbDeleteGroupMember(long gid,String strGid){
        try{
            DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
            if(strGid == null){
                WhereBuilder where = WhereBuilder.b("_gid","=",gid);
                db.delete(GroupMember.class, where);
            }else{
                WhereBuilder where = WhereBuilder.b("_gid","=",gid).and("_uri","=",strGid);
                db.delete(GroupMember.class, where);
            }
        } catch (DbException e) {
            Log.d(TAG, "delete group member within database failed!");
            e.printStackTrace();
        }
    }

    /**
     * Removes the group row and then all its member rows; if the first delete throws, the member
     * delete is skipped and only a log line is written.
     */
    @Override
    public void dbDeleteGroup(long lgid) {
        try{
            DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
            WhereBuilder where = WhereBuilder.b("_gid","=",lgid);
            db.delete(Group.class, where);
            db.delete(GroupMember.class, WhereBuilder.b("_gid", "=",lgid));
        } catch (DbException e) {
            Log.d(TAG, "delete group within database failed!");
            e.printStackTrace();
        }

    }

    /**
     * Read-modify-write by primary key: a group missing locally is ignored, otherwise its message
     * config is set to the enum's int value and saved.
     */
    @Override
    public void dbModGroupMessageConf(long gid, nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig conf){
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            Group ret = dbUtils.findById(Group.class,gid);
            if (ret == null) {
                return;
            }
            ret.setGroupMessageConfig(conf.getIntValue());
            dbUtils.saveOrUpdate(ret);
        } catch (DbException e) {
            Log.d(TAG,"modify group message configuration to database failed!");
            e.printStackTrace();
        }

    }

    /**
     * Stores the user's role in the group's grade field; a group not stored locally is skipped.
     */
    @Override
    public void dbModGroupRole(long gid,GroupMemberRole role) {
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            Group ret = dbUtils.findById(Group.class,gid);
            if (ret == null) {
                return;
            }
            ret.grade = role.getIntValue();
            dbUtils.saveOrUpdate(ret);
        } catch (DbException e) {
            Log.d(TAG,"modify group role to database failed!");
            e.printStackTrace();
        }
    }

    /**
     * Updates only the _groupName column of the given row, so other columns stay as stored even if
     * they differ in the object.
     */
    @Override
    public void dbModGroupName(Group group){
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            dbUtils.update(group,"_groupName");
        } catch (DbException e) {
            Log.d(TAG, "modify group name to database failed!");
            e.printStackTrace();
        }
    }
    /**
     * Follows the order of the stored group conversations and looks each up by conversation id; an
     * entry is null where no Group row matches or the lookup throws.
     */
    @Override
    @Nullable
    public List<Group> dbGetRecentGroups() {
        List<IConversation> allGroupConversation = ConversationDbOperator.getAllGroupConversation();
        List<Group> groups = new ArrayList<>();
        for(IConversation c: allGroupConversation){
            Group g = dbGetGroup(c.getConversationId());
            groups.add(g);
        }
        return groups;
    }

    /**
     * Looks a group up by conversation id rather than gid; null on no match or DbException.
     */
    @Override
    public Group dbGetGroup(String convId) {
        Group ret = null;
        DbUtils dbUtils = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        try {
            Selector sel = Selector.from(Group.class);
            sel.where("_convid","=",convId);
            ret = dbUtils.findFirst(sel);
        } catch (DbException e) {
            Log.d(TAG,"get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same lookup keyed by _gid, but this one opens the database with the AppFactory application
     * context instead of IMSDKGlobalVariable.
     */
    @Override
    public Group dbGetGroup(long gid){
        Group ret = null;
        DbUtils dbUtils = ContactDbUtil.createDbUtil(AppFactory.instance().getApplicationContext());
        try {
            Selector sel = Selector.from(Group.class);
            sel.where("_gid","=",gid);
            ret = dbUtils.findFirst(sel);
        } catch (DbException e) {
            Log.d(TAG,"get group from database failed!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds a raw SQL condition so the keyword can match name, gid and both sequencer columns,
     * with paging inside the expression; DbException propagates to the caller.
     */
    @Override
    public List<Group> dbSearchGroup(GroupTag pTag,String pKeyword,int offset,int limit) throws DbException {
        Selector selector = Selector.from(Group.class);
        // 转义单引号，防止关键字破坏SQL字符串
        String keyword = pKeyword == null ? null : pKeyword.replace(SQL_SINGLE_QUOTE, "''");
        String param = new StringBuilder(SQL_SINGLE_QUOTE).append(SQL_LIKE_WILDCARD).append(keyword)
                .append(SQL_LIKE_WILDCARD).append(SQL_SINGLE_QUOTE).toString();
        // Produces: _tag = '<tag>' AND ( _groupName LIKE param OR _gid LIKE param OR
        // _fullSequencer LIKE param OR _sequencer LIKE param ESCAPE '\' ) LIMIT limit OFFSET
        // offset; the parentheses keep the tag test applied to every OR branch.
        String expr = new StringBuilder("_tag").append(SQL_OPERATOR_EQUAL).append(SQL_SINGLE_QUOTE)
                .append(pTag.getValue()).append(SQL_SINGLE_QUOTE)
                .append(SQL_OPERATOR_AND)
                .append(SQL_OPEN_PARENTHESIS).append("_groupName").append(SQL_OPERATOR_LIKE).append(param).append(SQL_OPERATOR_OR)
                .append("_gid").append(SQL_OPERATOR_LIKE).append(param).append(SQL_OPERATOR_OR)
                .append("_fullSequencer").append(SQL_OPERATOR_LIKE).append(param).append(SQL_OPERATOR_OR)
                .append("_sequencer").append(SQL_OPERATOR_LIKE).append(param)
                .append(" ESCAPE '\\' ").append(SQL_CLOSE_PARENTHESIS)
                .append(SQL_OPERATOR_LIMIT).append(limit).append(SQL_OPERATOR_OFFSET).append(offset)
                .toString();

        selector.expr(expr);
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
    }

    /**
     * Pages the stored members of one group ordered by _uri, so consecutive pages with growing
     * offsets do not overlap or reorder.
     */
    @Override
    public List<GroupMember> getGroupMemberListDb(long lGroupNum, int nOffset, int nLimit){
        // nLimit must lie in 0..PAGE_SIZE; anything else throws ContactBizException with code -1.
        if(nLimit<0 || nLimit>PAGE_SIZE) {
            throw new ContactBizException(-1,"getGroupMemberListDb param error! size="+nLimit);
        }
        // Zero means a full page, e.g. nLimit 0 with nOffset 200 reads rows 200 to 299.
        int iSize = nLimit==0 ? PAGE_SIZE : nLimit;
        List<GroupMember> ret = null;
        try {
            Selector sel = Selector.from(GroupMember.class);
            sel.where("_gid","=",lGroupNum);
            sel.offset(nOffset);
            sel.limit(iSize);
            sel.orderBy("_uri");
            ret = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(sel);
        } catch (DbException e) {
            Log.d(TAG,"get group member list within database failed!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads one page of the current user's groups from the server; the member grade and message
     * config come on each GroupNode, not in its group info, so they are copied onto the Group
     * before it is collected. Nothing is saved locally.
     */
    @Override
    public List<Group> netGetGroupList(int nOffset, int nLimit) throws ResourceException{
        ResultGetGroupList ret = nGroupHttpCom.getGroupList(IMSDKGlobalVariable.getCurrentUri(),nOffset,nLimit);
        List<Group>groupList = new ArrayList<Group>();
        List<GroupNode>groupNodeList = ret.getList();
        for(GroupNode node : groupNodeList){
            Group group = node.getGroup_info();
            int grade  = node.getMember_grade();
            group.grade = grade;
            int msgConfig = node.getGroupMessageConfig();
            group.setGroupMessageConfig(msgConfig);
            groupList.add(group);
        }
        return groupList;
    }

    /**
     * Pages stored groups with gid above 0, sorted case-insensitively by _sequencer with gid
     * ascending as the tie-break.
     */
    @Override
    public List<Group> dbGetGroupList(int nOffset, int nLimit) {
        List<Group> ret = null;
        try {
            Selector sel = Selector.from(Group.class);
            // E.g. nLimit 20 and nOffset 40 give: _gid > 0 ORDER BY _sequencer COLLATE NOCASE ,
            // _gid ASC LIMIT 20 OFFSET 40.
            StringBuilder expr = new StringBuilder("_gid").append(" > 0")
                    .append(SQL_ORDER_BY).append("_sequencer")
                    .append(SQL_COLLATE).append(SQL_NOCASE)
                    .append(SQL_COMMA).append("_gid").append(SQL_ASC)
                    .append(SQL_OPERATOR_LIMIT).append(nLimit)
                    .append(SQL_OPERATOR_OFFSET).append(nOffset);

            sel.expr(expr.toString());
            ret = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(sel);
        } catch (DbException e) {
            Log.d(TAG,"get group list from database failed!");
            e.printStackTrace();
            // On failure this method returns an empty list rather than null, unlike the other list
            // readers here.
            ret = new ArrayList<Group>();
        }
        return ret;
    }

    /**
     * Primary-key lookup of a single group; null when absent or when the query throws.
     */
    @Override
    public Group dbGetGroupListByGid(long gid) {
        Group group = null;
        try {
            group = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(Group.class,gid);
        } catch (DbException e) {
            Log.d(TAG, "get group list via network failed!");
            e.printStackTrace();
        }
        return group;
    }

    @Override
    public List<GroupRequest> getGroupJoinRequestListByPage(long gid,int start,int size){
        ResultGroupRequestList resultGroupRequestList =  nGroupHttpCom.getGroupJoinRequestListByPage(gid,start,size);
        // Yields null, not an empty list, when the server result is null.
        return resultGroupRequestList!=null ? resultGroupRequestList.getGroupRequests(): null;
    }

    /**
     * Keeps only the first returned detail and builds the group with creation time 0, converting
     * owner URI and group number to strings; null when the list is null or empty.
     */
    @Override
    public Group searchGroup(long gid) throws ResourceException{
        Group group = null;
        List<GroupDetail> groupDetails = nGroupHttpCom.searchGroup(gid).getList();
        if(groupDetails!=null && !groupDetails.isEmpty()){
            GroupDetail groupDetail = groupDetails.get(0);
            group = GroupOperation.getNewGroupInstance(groupDetail.getConversationId(), String.valueOf(groupDetail.getOwnerUri()),
                    0, groupDetail.getGroupId(), groupDetail.getGroupName(), groupDetail.getTag(), String.valueOf(groupDetail.getGroupNumber()),
                    groupDetail.getIntroduction(), groupDetail.getFullSequencer(), groupDetail.getSequencer());
        }
        return group;
    }

    @Override
    public boolean netModGroupMessageConfig(long lGroupNum, String strUri,
            nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig msgconfig) {
        return nGroupHttpCom.netModGroupMessageConfig(lGroupNum,strUri,msgconfig);
    }

    /**
     * Converts each server detail into a Group with creation time 0, then adds member_num and
     * introduction into its detail map, creating the map when the group has none. A null detail
     * list gives an empty result.
     */
    @Override
    public List<Group> searchGroupByKeyword(String keyword, int offset, int size) throws ResourceException{
        ResultSearchGroupList resultGroupList = nGroupHttpCom.searchGroupByKeyword(keyword, offset, size);
        List<GroupDetail> validDetail = resultGroupList.getList();
        List<Group> validGroup = new ArrayList<>();
        if(validDetail!=null){
            for (int i = 0; i < validDetail.size(); i++){
                Group newGroup = GroupOperation.getNewGroupInstance(
                        validDetail.get(i).getConversationId(), String.valueOf(validDetail.get(i).getOwnerUri()), 0, validDetail.get(i).getGroupId(),
                        validDetail.get(i).getGroupName(), validDetail.get(i).getTag(), String.valueOf(validDetail.get(i).getGroupNumber()),
                        validDetail.get(i).getIntroduction(), validDetail.get(i).getFullSequencer(), validDetail.get(i).getSequencer());
                Map<String, Object> groupDetal = newGroup.getGroupDetail();
                if (groupDetal==null){
                    groupDetal = new HashMap<>();
                }
                groupDetal.put("member_num",validDetail.get(i).getMemberCount());
                groupDetal.put("introduction",validDetail.get(i).getIntroduction());
                newGroup.setGroupDetail(groupDetal);
                validGroup.add(newGroup);
            }
        }
        return validGroup;
    }
    /**
     * Current user's URI from global SDK state; read on each call, so it follows sign-in changes.
     */
    public String getUri(){
        return IMSDKGlobalVariable.getCurrentUri();
    }

    /**
     * Emits the gid and maps it through getGroupFromNet, so the request runs at subscription on
     * the subscribing thread.
     */
    @Override
    public Observable<Group> getGroupObservableFromNet(final long gid) {
        return Observable.just(gid).map(new Func1<Long, Group>() {
            @Override
            public Group call(Long gId) {
                return getGroupFromNet(gId);
            }
        });
    }

    /**
     * 获取最近使用群列表数据
     * @param pOffset 数据偏移
     * @param pLimit 数据长度
     * @return 群对象
     * @throws ResourceException
     */
    @Override
    public List<RelatedGroupDB> getRelatedGroups(int pOffset, int pLimit) throws ResourceException {
        SRelatedGroupList sRelatedGroupList = nGroupHttpCom.getSRelatedGroups(IMSDKGlobalVariable.getCurrentUri(),pOffset,pLimit);
        List<SRelatedGroup> sRelatedGroups = sRelatedGroupList.getSRelatedGroupList();
        List<RelatedGroupDB> relatedGroupDBs = new ArrayList<>();
        for (SRelatedGroup sRelatedGroup : sRelatedGroups) {
            RelatedGroupDB relatedGroupDB = RelatedGroupDB.getRelatedGroupDB(sRelatedGroup);
            relatedGroupDBs.add(relatedGroupDB);
        }
        return relatedGroupDBs;
    }

    /**
     * 分页获取最近使用群列表
     * @param pOffset offset
     * @param pLimit limit
     * @return 群对象
     * @throws DbException
     */
    @Override
    public List<RelatedGroup> dbGetRelatedGroups(int pOffset, int pLimit) throws DbException {
        Selector sel = Selector.from(RelatedGroupDB.class);
        sel.offset(pOffset);
        sel.limit(pLimit);
        // Orders by the _update_time stamps that the insert methods below assign, with true as the
        // direction flag.
        sel.orderBy("_update_time",true);
        List<RelatedGroupDB> relatedGroupDbs = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(sel);
        List<RelatedGroup> relatedGroups = new ArrayList<>();
        if (relatedGroupDbs != null&&relatedGroupDbs.size() > 0) {
            for (RelatedGroupDB relatedGroupDB : relatedGroupDbs) {
                relatedGroups.add(RelatedGroup.getRelatedGroup(relatedGroupDB));
            }
        }
        return relatedGroups;
    }

    /**
     * 根据 gid 获取特定群
     * @param pGroupId gid
     * @return 群对象
     * @throws DbException
     */
    @Override
    public RelatedGroup dbGetRelatedGroup(long pGroupId) throws DbException {
        Selector selector = Selector.from(RelatedGroupDB.class);
        // First stored row for the group id, or null when none exists; DbException propagates.
        selector.where("_group_id"," = ",pGroupId);
        List<RelatedGroupDB> all = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);

        return (all!=null&&all.size()>0) ? RelatedGroup.getRelatedGroup(all.get(0)) : null;
    }

    @Override
    public void deleteRelatedGroup(long pGroupId) throws ResourceException {
        // Removes the related group on the server only; the local row needs dbDeleteRelatedGroup.
        nGroupHttpCom.deleteRelatedGroup(IMSDKGlobalVariable.getCurrentUri(), pGroupId);
    }

    @Override
    public void dbDeleteRelatedGroup(long pGroupId) throws DbException {
        // Local counterpart of deleteRelatedGroup, deleting rows whose _group_id matches.
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).delete(RelatedGroupDB.class
                    , WhereBuilder.b("_group_id"," = ",pGroupId));
    }

    /**
     * 先删除数据库中之前的群列表记录，再添加本地数据记录
     * @param pRelatedGroupDBs 群列表
     * @param desc 为true时先将列表倒序
     * @throws DbException DbException
     */
    @Override
    public synchronized void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> pRelatedGroupDBs, boolean desc) throws DbException {
        // Logs a Throwable to record the calling stack, then the list contents before and after
        // stamping.
        Log.d(TAG,"dbDeleteAndInsertRelatedGroup ",new Throwable());
        Log.d(TAG,"dbDeleteAndInsertRelatedGroup "+desc+" "+Arrays.toString(pRelatedGroupDBs.toArray()));
        // Reverses the caller's list in place, so the caller sees the new order too.
        if(desc){
            Collections.reverse(pRelatedGroupDBs);
        }
        // Stamps consecutive seconds from now so list position decides read order, e.g. three
        // items at second 1000 get 1000, 1001 and 1002; synchronized keeps concurrent calls from
        // interleaving stamps and writes.
        int index = (int) (System.currentTimeMillis()/1000);
        for(RelatedGroupDB r :pRelatedGroupDBs){
            r.setUpdateTime(index++);
        }
        Log.d(TAG,"dbDeleteAndInsertRelatedGroup "+desc+" "+Arrays.toString(pRelatedGroupDBs.toArray()));
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAndInsert(RelatedGroupDB.class, pRelatedGroupDBs);
    }

    /**
     * 保存群列表
     * @param pRelatedGroupDB database
     * @throws DbException DbException
     */
    @Override
    public synchronized void dbInsertRelatedGroup(RelatedGroupDB pRelatedGroupDB) throws DbException {
        // Stamps the row with the current epoch second before saveOrUpdate, which sets its place
        // in the _update_time ordering used by dbGetRelatedGroups.
        DbUtils dbUtil = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        pRelatedGroupDB.setUpdateTime((int) (System.currentTimeMillis()/1000));
        dbUtil.saveOrUpdate(pRelatedGroupDB);
    }

    /**
     * 分页获取小助手最近群中的消息列表
     * @param pStart offset
     * @param pSize limit
     * @return 群对象
     * @throws DbException
     */
    @Override
    public List<RelatedGroup> dbGetAidRelatedGroups(int pStart, int pSize) throws DbException {
        Selector sel = Selector.from(AidGroupDB.class);
        sel.offset(pStart);
        sel.limit(pSize);
        sel.orderBy("_update_time",true);
        List<AidGroupDB> all = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(sel);

        List<RelatedGroup> relatedGroups = new ArrayList<>();
        if (all!=null&&all.size() > 0) {
            for (AidGroupDB aidGroupDB : all) {
                relatedGroups.add(RelatedGroup.getRelatedGroup(aidGroupDB));
            }
        }
        return relatedGroups;
    }

    /**
     * 根据 messageId 获取本地群
     * @param pMessageId messageId
     * @return 群对象
     * @throws DbException DbException
     */
    @Override
    public RelatedGroup dbGetAidRelatedGroup(long pMessageId) throws DbException {
        // Matches on _message_id; unlike dbGetRelatedGroup, no match throws a DbException instead
        // of returning null.
        Selector selector = Selector.from(AidGroupDB.class);
        selector.where("_message_id"," = ",pMessageId);

        List<AidGroupDB> all = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);

        if(all!=null&&all.size()>0){
            return RelatedGroup.getRelatedGroup(all.get(0));
        }else{
            throw new DbException();
        }
    }

    /**
     * 保存小助手最近群中的消息列表
     * @param pAidGroupDB 被保存的对象
     * @throws DbException DbException
     */
    @Override
    public synchronized void dbInsertAidRelatedGroup(AidGroupDB pAidGroupDB) throws DbException {
        // Mirrors dbInsertRelatedGroup for AidGroupDB: current epoch second stamped, then insert
        // or update; synchronized on the same instance lock.
        DbUtils dbUtil = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        pAidGroupDB.setUpdateTime((int) (System.currentTimeMillis()/1000));
        dbUtil.saveOrUpdate(pAidGroupDB);
    }

    /**
     * Sync revision and page calls pass straight to the GroupHttpCom singleton; ResourceException
     * propagates.
     */
    @Override
    public ResultGroupSynRev getGroupSynRev(String uri) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupSynRev(uri);
    }

    @Override
    public ResultGroupSyn getGroupSyn(String uri, long rev, long  limit) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupSyn(uri, rev, limit);
    }

    @Override
    public ResultGroupSynInfoRev getGroupSynInfoRev(String gid) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupInfoRev(gid);
    }

    @Override
    public ResultGroupMemberSyn getGroupMemberSyn(long gid, long rev, long limit) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupMemberSyn(gid, rev, limit);
    }

    /**
     * Reads the stored group-list sync revision through a new GroupConfig each call, so nothing is
     * cached in this class.
     */
    @Override
    public long getGroupSynRevLocal() {
        GroupConfig config = new GroupConfig();
        return config.getGroupSynRev();
    }

    /**
     * Member sync revisions are keyed by the gid's decimal string, e.g. gid 42 uses key "42";
     * saveGroupMemberSynRev uses the same key form.
     */
    @Override
    public long getGroupMemberSynRevLocal(long gid) {
        GroupConfig config = new GroupConfig();
        return config.getGroupMemberSynRev(""+gid);
    }

    @Override
    public void saveGroupSynRev(long rev) {
        GroupConfig config = new GroupConfig();
        config.saveGroupSynRev(rev);
    }

    @Override
    public void saveGroupMemberSynRev(long gid, long rev) {
        GroupConfig config = new GroupConfig();
        config.saveGroupMemberSynRev(""+gid, rev);
    }

    /**
     * Stores the last group sync time through GroupConfig; getGroupSynTime reads it back.
     */
    @Override
    public void saveGroupSynTime(long time) {
        GroupConfig config = new GroupConfig();
        config.saveSynGroupTime(time);
    }

    @Override
    public long getGroupSynTime() {
        GroupConfig config = new GroupConfig();

        return config.getSynGroupTime();
    }

    /**
     * Builds groups only when the result is non-null, reports a positive total and has a non-empty
     * list; otherwise an empty list. Each group gets member_num and introduction in its detail
     * map, as in searchGroupByKeyword.
     */
    @Override
    public List<Group> getRecomGroupList(long offset, long limit) throws ResourceException {
        ResultGetRecomGroupList result = GroupHttpCom.getInstance().getRecomGroupList(offset, limit);
        List<Group> groups = new ArrayList<>();
        if(result != null && result.getTotal() > 0) {
            List<GroupDetail> groupDetails = result.getList();
            if(groupDetails!=null&& groupDetails.size()>0){
                for (GroupDetail groupDetal : groupDetails ){
                    Group group = GroupOperation.getNewGroupInstance(groupDetal.getConversationId(), String.valueOf(groupDetal.getOwnerUri()), 0
                            , groupDetal.getGroupId(), groupDetal.getGroupName(), groupDetal.getTag(), String.valueOf(groupDetal.getGroupNumber())
                            , groupDetal.getIntroduction(), groupDetal.getFullSequencer(), groupDetal.getSequencer());
                    Map<String,Object> mapGroupDetail = group.getGroupDetail();
                    if(mapGroupDetail==null){
                        mapGroupDetail = new HashMap<>();
                    }
                    mapGroupDetail.put("member_num", groupDetal.getMemberCount());
                    mapGroupDetail.put("introduction", groupDetal.getIntroduction());
                    group.setGroupDetail(mapGroupDetail);
                    groups.add(group);
                }
            }
        }
        return groups;

    }

    public static final int RELATED_GROUP_FIRST_ORDER = 1;
    /**
     * SQL fragments carry their own surrounding spaces so the builders above can concatenate them
     * directly.
     */
    public static final String SQL_OPERATOR_OR = " OR ";
    public static final String SQL_OPERATOR_LIKE = " LIKE ";
    public static final String SQL_OPEN_PARENTHESIS = " ( ";
    public static final String SQL_CLOSE_PARENTHESIS = " ) ";
    public static final String SQL_OPERATOR_AND = " AND ";
    public static final String SQL_OPERATOR_EQUAL = " = ";
    public static final String SQL_COMMA = " , ";
    public static final String SQL_ASC = " ASC ";

    public static final String  SQL_COLLATE = " COLLATE ";
    public static final String SQL_NOCASE = " NOCASE ";
    public static final String SQL_LIKE_WILDCARD = "%";
    public static final String SQL_SINGLE_QUOTE = "'";
    public static final String SQL_INSERT_INTO = "INSERT INTO ";
    public static final String SQL_VALUES = " VALUES ";
    public static final String SQL_OPERATOR_LIMIT = " LIMIT ";
    public static final String SQL_OPERATOR_OFFSET = " OFFSET ";
    public static final String SQL_OPERATOR_GRATER_THAN = " > ";
    public static final String SQL_ORDER_BY = " ORDER BY ";
    /**
     * Largest page getGroupMemberListDb accepts, also used when it is passed a limit of 0.
     */
    private static final int PAGE_SIZE = 100;

}
