/*
 * Declares the group operations used across the contact layer: reads and writes of local tables
 * for groups, members and related groups, server requests that may throw ResourceException, and
 * bookkeeping for incremental sync. MyGroupMap obtains one through GroupOperatorImpl and calls
 * dbGetGroupList with page 0 and pageSize -1 when it loads all groups. Sync state is exposed as
 * paired read and save methods (rev, sync time, and a per-gid member rev) whose long values match
 * the shape of the rev and syncTime parameters of getGroupSyn and getGroupMemberSyn. A few lookups
 * are also offered as rx Observables.
 */
package nd.sdp.android.im.contact.group;

import android.support.annotation.Nullable;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.local_model.AidGroupDB;
import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

import rx.Observable;

/**
 * 群组操作者接口
 */
public interface GroupOperator {
    /* =============================== 数据库操作 ==============================*/

    /**
     * 获取群组聊天列表
     */
    List<Group> dbGetGroupList(int page, int pageSize);

    /**
     * 获取最近联系的群组
     */
    @Nullable
    List<Group> dbGetRecentGroups();
	
	/**
	 * Despite the list-style name, it takes one gid and returns a single Group, like
	 * dbGetGroup(long).
	 */
	public Group dbGetGroupListByGid(long gid);
	
    /**
     * 保存群组
     */
    void dbSaveGroup(Group group);

    /**
     * 获取群聊信息
     */
    Group dbGetGroup(long aGid);

    /**
     * Local removal keyed by gid; it declares no checked exception, unlike the related-group
     * database methods, which throw DbException.
     */
    void dbDeleteGroup(long gid);


    /**
     * 根据会话ID获取群聊信息
     */
    Group dbGetGroup(String aConvid);

    /*=============================================================*/
    /* 群成员操作                                                                   */
    /*=============================================================*/

    GroupMember dbGetGroupMemberByUri(long gid, String convid);

    /**
     * Unpaged local read of one group's members; getGroupMemberListDb is the paged form taking
     * page and pageSize.
     */
    List<GroupMember> dbGetGroupMembers(long aGid);

    /**
     * Paged local member read despite its non-db prefix, unlike getGroupMemberList, which goes to
     * the network and throws ResourceException.
     */
    List<GroupMember> getGroupMemberListDb(long gid, int page, int pageSize);

    /**
     * Bulk save where the owning group id is passed separately from the member list.
     */
    void dbSaveGroupMemberList(long groupId, List<GroupMember> aGroupMemberList);

    /**
     * Single-member counterpart of dbSaveGroupMemberList; no group id is passed, so any group
     * reference can only come from the member object.
     */
    void dbSaveOrUpdateGroupMember(GroupMember aGroupMember);


    /**
     * Removes several members of one group at once by Long ids, whereas dbDeleteGroupMember
     * removes a single member by conversation id.
     */
    void dbDeleteGroupMemberList(long aGid, List<Long> aUsers);

    /**
     * 根据convid删除群成员
     */
    void dbDeleteGroupMember(long aGid, String aConvId);

    /**
     * Updates a stored member from the passed object, with no separate group id.
     */
    void dbModGroupMember(GroupMember aGroupMember);

    /**
     * Takes a whole Group rather than a gid and a name, so the caller supplies the object holding
     * the new name.
     */
    void dbModGroupName(Group group);

    /**
     * Stores a per-group message config by gid; netModGroupMessageConfig takes the same config
     * type for the network side.
     */
    void dbModGroupMessageConf(long aGid, nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig aConfig);

    /**
     * 修改群成员角色
     */
    void dbModGroupRole(long gid, GroupMemberRole role);


    /*=============================== 请求数据操作 ==============================*/

    /**
     * 创建群组
     */
    GroupDetail createGroup(String groupName, String groupIntroduction, GroupJoinRequestPolicy groupJoinStrategy, List<String> convIdList, int privacy) throws ResourceException;

    /**
     * 获取群组纯内容详情Map
     */
    Map<String, Object> getGroupDetail(long aGid) throws ResourceException;

    /**
     * 修改群组纯内容详情Map
     */
    Map<String, Object> modifyGroupDetail(long aGid, Map<String, Object> aUserData) throws ResourceException;

    /**
     * 获取群组的请求列表
     */
    List<GroupRequest> getGroupJoinRequestListByPage(long gid, int page, int pageNum);

    /**
     * 申请加入群组
     */
    ResultUserReq userJoinGroupReq(long aGid, String aConvId) throws ResourceException;

    /**
     * 审核请求
     *
     * @param aConvId 用户ID
     * @param aAgree  是否接受
     */
    void approveGroup(String aConvId, long aGid, PatchGroupApproveCont aAgree) throws ResourceException;

    /**
     * 获取群聊列表
     *
     * @param page     页数
     * @param pageSize 每页大小
     */
    List<Group> netGetGroupList(int page, int pageSize) throws ResourceException;

    /**
     * 根据会话ID获取群聊信息
     *
     * @param aConvId      会话ID
     * @return 返回会话所对应的群聊信息，没有返回空
     */
    Group getListenGroupByConversationID(String aConvId) throws ResourceException;

    /**
     * 邀请加入群组
     *
     * @param convIds 被邀请人的ID
     * @return 返回值为ResultInviteGroup
     */
    ResultGroupInvite inviteGroup(long aGid, String... convIds) throws ResourceException;

    /**
     * 群管理员可以确定群邀请列表
     */
    void userConfirmGroupInvitees(long aGid, UserConfirmGroupInviteesCont aCont) throws ResourceException;

    /**
     * 解散群组
     */
    void dissolveGroup(long aGid) throws ResourceException;

    /**
     * 离开群组
     *
     * @param aSelfConvId 自己名字
     */
    void userQuitGroup(long aGid, String aSelfConvId) throws ResourceException;
	
    /**
     * 群组成员设置群昵称
     *
     * @param aData 要修改的内容
     */
    boolean modGroupMemberInfo(long aGid, String convId, Map<String, Object> aData) throws ResourceException;

    /**
     * 群组成员转让
     *
     * @param convId 转让对象
     */
    boolean transferGroup(long aGid, String convId) throws ResourceException;

    /**
     * 添加管理员
     *
     * @param aConvIds 要添加的人
     */
    boolean addGroupAdmin(long aGid, String... aConvIds) throws ResourceException;

    /**
     * 取消管理员
     */
    boolean cancelGroupAdmin(long aGid, String aConvId) throws ResourceException;


    /*=============================== 其他数据处理 UseCase ==============================*/

    /**
     * 获取更新群组的标志信息
     * 容错处理场景：
     * 1.该API调用失败，返回信息：errId不为空，revision为0，sycnTime为0
     * 2.该API调用成功，如果集合没有该群组，则返回： errId为空，revision为0，sycnTime为0
     */
    ResultGroupSynRev getGroupSynRev(String aGroupIds) throws ResourceException;

    /**
     * 获取某个群组是否有数据更新，单独比较某个群组的更新标志
     * 根据相关群组的的更新标志，取指定的gid进行比较，看是否有更新。
     * 如果集合不存在，则不处理；如果sycnTime相同，则不处理
     */
    ResultGroupSynInfoRev getGroupSynInfoRev(String aGroupIds) throws ResourceException;

    /**
     * 群组增量同步
     */
    ResultGroupSyn getGroupSyn(String aGroupIds, long rev, long syncTime) throws ResourceException;

    /**
     * 获取尚未同步群组创建rev
     */
    long getGroupSynRevLocal();

    /**
     * 保存群组同步Rev
     */
    void saveGroupSynRev(long rev);

    /**
     * 获取上次同步时间
     */
    long getGroupSynTime();

    /**
     * 保存同步群组时间
     */
    void saveGroupSynTime(long time);

    /**
     * Stores a member sync revision per group id; getGroupMemberSynRevLocal is the per-gid read of
     * the same kind of value.
     */
    void saveGroupMemberSynRev(long gid, long aRevision);

    /**
     * 获取本地保存的当前群成员的修改信息（当前群成员列表只保存在数据库）
     */
    long getGroupMemberSynRevLocal(long gid);

    /**
     * 群成员增量拉取所需要的参数，也是返回的信息。
     */
    ResultGroupMemberSyn getGroupMemberSyn(long gid, long rev, long syncTime) throws ResourceException;

    /**
     * Paged network member list returned as a result wrapper rather than a plain list.
     */
    ResultGetGroupMemberList getGroupMemberList(long gid, int page, int pageSize) throws ResourceException;

    /**
     * Keyword search over the network by page and pageSize; dbSearchGroup is the local search that
     * also takes a GroupTag.
     */
    List<Group> searchGroupByKeyword(String keyword, int page, int pageSize) throws ResourceException;

    /**
     * Removes one member, named by conversation id, and reports the outcome as a boolean while
     * also being able to throw ResourceException.
     */
    boolean removeGroupMember(long gid, String convId) throws ResourceException;

    /**
     * 上传本地维护的数据库的相关群到集合服务，然后集合服务删除该相关群
     */
    void deleteRelatedGroup(long gid) throws ResourceException;

    /**
     * 获取远程的相关群列表
     * 调用dbGetRelatedGroups方法可以直接获取到本地化的相关群列表
     */
    List<RelatedGroupDB> getRelatedGroups(int page, int pageSize) throws ResourceException;

    /**
     * 获取推荐群列表
     */
    List<Group> getRecomGroupList(long offset, long limit) throws ResourceException;

    /**
     * 搜索群
     */
    Group searchGroup(long aGid) throws ResourceException;

    /**
     * 获取相关群组列表
     *
     * @param offset 偏移量
     * @param limit  个数
     */
    List<RelatedGroup> dbGetRelatedGroups(int offset, int limit) throws DbException;

    /**
     * 清空相关群列表，并存入相关群列表
     * dbRelatedGrouys 为空或者null 是无效操作
     *
     * @param dbRelatedGroups 相关群列表（需去空）
     * @param deleteAll       是否删除所有群
     */
    void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> dbRelatedGroups, boolean deleteAll) throws DbException;

    /**
     * 插入相关群
     */
    void dbInsertRelatedGroup(RelatedGroupDB dbRelatedGroup) throws DbException;

    /**
     * 获取相关群
     */
    RelatedGroup dbGetRelatedGroup(long gid) throws DbException;

    /**
     * 根据关键词搜索群组
     *
     * @param tagId   关键词类型，不能为空
     * @param keyword 关键词，当type为ALL时keyword必须为空字符串
     * @param page    页数
     * @param count   每页个数
     */
    List<Group> dbSearchGroup(GroupTag tagId, String keyword, int page, int count) throws DbException;

    /**
     * 查询离线运营公众号群列表
     */
    List<RelatedGroup> dbGetAidRelatedGroups(int offset, int limit) throws DbException;

    /**
     * 删除热拔插公众号及其相关群
     */
    void dbDeleteRelatedGroup(long gid) throws DbException;

    /**
     * 插入运营公众号群
     */
    void dbInsertAidRelatedGroup(AidGroupDB aidGroup) throws DbException;

    /**
     * 查询群公告
     */
    ResultGetGroupNoticeList getGroupNoticeList(long gid, int page, int pageSize);

    /**
     * 发布群公告
     */
    GroupNotice postGroupNotice(long aGid, PostGroupNotice notice) throws ResourceException;

    /**
     * 修改群公告
     */
    void modifyGroupNotice(long gid, long nid, PostGroupNotice content) throws ResourceException;

    /**
     * 删除群公告
     */
    GroupNotice deleteGroupNotice(long gid, long nid, PostGroupNotice content) throws ResourceException;

    /**
     * Takes the group id as a String, unlike most methods here, and declares no checked exception.
     */
    GroupUserConf getGroupUserConf(String gid);

    /**
     * Writes a GroupUserConf for a group id given as a String; that object carries only the
     * invite_cfg value.
     */
    void putGroupUserConf(String gid, GroupUserConf conf) throws ResourceException;

    /**
     * Takes the group id both as a long and as a String, returns a boolean, and declares no
     * checked exception.
     */
    boolean netModGroupMessageConfig(long aGid, String gid, nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig config);

    /**
     * Observable form of the network group read; getGroupFromNet returns the Group directly for
     * the same gid.
     */
    Observable<Group> getGroupObservableFromNet(long gid);

    /**
     * Observable counterpart of getGroupDetail, emitting the detail map without declaring
     * ResourceException.
     */
    Observable<Map<String, Object>> getGroupDetailObservable(long gid);

    /**
     * Returns the Group directly and declares no checked exception, unlike searchGroup, which also
     * takes a gid.
     */
    Group getGroupFromNet(long gid);

    /**
     * Single-gid lookup among operated public-account related groups, throwing DbException like
     * the other related-group database methods.
     */
    RelatedGroup dbGetAidRelatedGroup(long gid) throws DbException;

    /**
     * searchType is a plain int here, whereas dbSearchGroup takes a GroupTag.
     */
    ResultSearchGroupList userSearchGroup(int searchType, String keyword, int page, int pageSize);

    /**
     * Returns one member's detail as an untyped String-to-Object map for a gid and conversation
     * id.
     */
    Map<String, Object> getGroupMemberDetail(long gid, String convId);
}
