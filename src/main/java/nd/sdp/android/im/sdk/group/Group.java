/*
 * Holds one group as a row in the contack_sdk_group_list table, keyed by gid with a unique index,
 * and as a Jackson-mapped, parcelable object, while also acting as the entry point for remote
 * group operations. Each remote method gets a GroupOperator from GroupFactory, using the app
 * context and, in most cases, the uri field captured at construction. It calls the server through
 * that operator, and some results are written through to the local store: member lists, the user's
 * role, the message setting, and the name and sequencers. Member records are refreshed through
 * GroupMember.reflashGroupMember, on a background thread after an invite and on the calling thread
 * after admin changes. Equality and hashing depend on gid alone.
 */
package nd.sdp.android.im.sdk.group;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nd.sdp.android.im.contact.group.ContentSession;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.contact.group.GroupNotice;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.GroupRequest;
import nd.sdp.android.im.contact.group.PatchGroupApproveCont;
import nd.sdp.android.im.contact.group.PostGroupNotice;
import nd.sdp.android.im.contact.group.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.ResultGetGroupNoticeList;
import nd.sdp.android.im.contact.group.ResultGroupInvite;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS contack_sdk_group_list_idx ON contack_sdk_group_list(_gid ASC)", name = "contack_sdk_group_list")
public class Group implements Parcelable {
    public static final String COLUMN_CONVERSATION_ID = "_convid";
    public static final String COLUMN_FULL_SEQUENCER = "_fullSequencer";
    public static final String COLUMN_GID = "_gid";
    public static final String COLUMN_GRADE = "_grade";
    public static final String COLUMN_GROUP_NAME = "_groupName";
    public static final String COLUMN_GROUP_NUMBER = "_gno";
    public static final String COLUMN_SEQUENCER = "_sequencer";
    public static final String COLUMN_TAG = "_tag";
    public static final String GROUP_NAME = "gname";
	/**
	 * Page size for paged member reads; a page shorter than this is taken as the last one in
	 * getMembersAll and getMembersAllFromDb.
	 */
	private static final int MAX_SIZE = 20;
    @JsonProperty("gid")
    @Id(column = "_gid")
    @NoAutoIncrement
    long gid;
    @Column(column = "_gno")
    String gno;

    @JsonProperty("tag")
    @Column(column = "_tag")
    int tag;

    @JsonProperty("gname")
    @Column(column = "_groupName")
    String groupName;

    /**
     * The current user's role in this group, stored as the int that getRole maps through
     * GroupMemberRole; GroupOperation sets it to owner or normal.
     */
    @Column(column = "_grade")
    public int grade;

    @JsonProperty("convid")
    @Column(column = "_convid")
    String convid;

    /**
     * Stored int form of the message setting; setGroupMessageConfig and setMessageConfig each
     * update both this and messageConfig so the two agree.
     */
    @Column(column = "_messageConfig")
    int groupMessageConfig;

    GroupMessageConfig messageConfig;

    @JsonProperty("full_sequencer")
    @Column(column = "_fullSequencer")
    String fullSequencer;

    @JsonProperty("simple_sequencer")
    @Column(column = "_sequencer")
    String sequencer;
    /**
     * Account uri the group was loaded for, excluded from the table; every constructor fills it
     * from the current uri, and most operator lookups below use it.
     */
    @Transient
    String uri;

    /**
     * Detail map supplied by callers and kept only in memory; it is neither persisted nor
     * parcelled, and getGroupExtInfo neither reads nor updates it.
     */
    private Map<String, Object> mGroupDetail;


    @Deprecated
    public Group(long gid, String gName, GroupMessageConfig groupMessageConfig) {
        this.gid = gid;
        this.groupName = gName;
        this.uri = IMSDKGlobalVariable.getCurrentUri();
    }

    public Group() {
        this.uri = IMSDKGlobalVariable.getCurrentUri();
    }

    public Group(long pGroupId, String pGroupName) {
        this.gid = pGroupId;
        this.groupName = pGroupName;
        this.uri = IMSDKGlobalVariable.getCurrentUri();
    }

    public Group(long pGroupId) {
        this.gid = pGroupId;
        this.uri = IMSDKGlobalVariable.getCurrentUri();
    }

    public long getGid() {
        return gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public GroupMemberRole getRole() {
        return GroupMemberRole.getGroupMemberRoleByValue(grade);
    }

    public String getGno() {
        return gno;
    }

    public String getConvid() {
        return convid;
    }

    /**
     * Asks the server through the operator on every call rather than returning anything cached.
     */
    public Map<String, Object> getGroupExtInfo()
            throws ResourceException {
        Context context = IMSDKGlobalVariable.getContext();
        GroupOperator groupOperator = GroupFactory.getGroupOperator(context, uri);
        return groupOperator.getGroupDetail(gid);
    }

    /**
     * Saves exactly the fetched page to the local store before returning it; start and size pass
     * through unchanged.
     */
    public List<GroupMember> getMembersByPage(int start, int size) throws ResourceException {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        ResultGetGroupMemberList ret = groupOperator.getGroupMemberList(gid, start, size);
        groupOperator.dbSaveGroupMemberList(gid, ret.getList());
        return ret.getList();
    }

    /**
     * Pulls pages of 20 until one comes back short or null, then saves the whole list once. With
     * 45 members the calls use start 0, 20 and 40 and get 20, 20 and 5 items, and the 5 ends the
     * loop. With exactly 40 members a third call returns 0 items and ends it.
     */
    public List<GroupMember> getMembersAll() throws ResourceException {
        List<GroupMember> gmList;
        int start = 0;
        int size = 20;

        final GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        gmList = new ArrayList<GroupMember>();
        ResultGetGroupMemberList ret = null;


        do {
            ret = groupOperator.getGroupMemberList(gid, start, size);
            if (null != ret) {
                gmList.addAll(ret.getList());
                start += size;
            }
        } while (null != ret && ret.getList().size() >= MAX_SIZE);

        // Runs even when the first call returned null, in which case an empty list is saved and
        // returned.
        groupOperator.dbSaveGroupMemberList(gid, gmList);

        return gmList;
    }

    /**
     * Reads only the local store in MAX_SIZE pages; an empty or null page stops the loop without
     * moving index, and nothing is written back.
     */
    public List<GroupMember> getMembersAllFromDb() throws ResourceException {
        GroupOperator operator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        List<GroupMember> groupMembers = new ArrayList<GroupMember>(20);
        int index = 0;
        List<GroupMember>  tempList;
        do {
            tempList = operator.getGroupMemberListDb(gid, index, MAX_SIZE);
            if (tempList != null && tempList.size() > 0) {
                groupMembers.addAll(tempList);
                index += MAX_SIZE;
            }
        }while (tempList !=  null && tempList.size() >= MAX_SIZE);
        return groupMembers;
    }

    /**
     * Reads only the local store, and picks the operator by the current global uri rather than
     * this group's uri field.
     */
    public GroupMember getGroupMemberByUid(String uid) {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        GroupMember ret = groupOperator.dbGetGroupMemberByUri(gid, uid);
        return ret;
    }

    /**
     * Returns null when the operator returns null. Otherwise it returns a map from join outcome to
     * the uid lists in the reply, each put as given, null included.
     */
    public Map<GroupJoinResult, List<String>> inviteMembers(String... uris)
            throws ResourceException {
        ResultGroupInvite ret = null;
        Map<GroupJoinResult, List<String>> map = null;

        long lPre = System.currentTimeMillis();

        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        ret = groupOperator.inviteGroup(gid, uris);

        long end = System.currentTimeMillis();
        LogUtils.i("tracer2  invite cost:" + (end - lPre));

        if (null != ret) {
            if (ret.getAdded_uids() != null) {
                final List<String> listUid = ret.getAdded_uids();
                if (null != listUid) {
                    // Refreshing runs on its own thread so the caller gets the map without
                    // waiting; an exception on one uid is logged and skips the rest of the loop.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long lPre = System.currentTimeMillis();
                            try {
                                for (int i = 0; i < listUid.size(); i++) {
                                    GroupMember.reflashGroupMember(gid, listUid.get(i));
                                }
                            } catch (Exception e) {
                                LogUtils.e("Group", e);
                            }
                            LogUtils.i("tracer2 refresh " + (System.currentTimeMillis() - lPre));
                        }
                    }).start();
                }
            }
            map = new HashMap<GroupJoinResult, List<String>>();
            map.put(GroupJoinResult.GroupJoinAccepted, ret.getAdded_uids());
            map.put(GroupJoinResult.GroupJoinPendingApprove, ret.getUnconfirmed());
            map.put(GroupJoinResult.GroupJoinRejected, ret.getUnaccepted_uids());

            long end1 = System.currentTimeMillis();
            LogUtils.i("tracer2 total:" + (end1 - lPre));
        }
        return map;
    }

    public boolean removeMember(String uid) throws ResourceException {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        return groupOperator.removeGroupMember(gid, uid);
    }

    /**
     * The uri parameter names the applicant and hides the field, which is why the operator lookup
     * spells out this.uri. Returns true whenever approveGroup returns without throwing.
     */
    public boolean approveMember(String uri, boolean bAccept) throws ResourceException {

        PatchGroupApproveCont patchGroupApproveCont = new PatchGroupApproveCont();
        if (bAccept) {
            patchGroupApproveCont.setAgree(1);
        } else {
            patchGroupApproveCont.setAgree(0);
        }

        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), this.uri);
        groupOperator.approveGroup(uri, gid, patchGroupApproveCont);

        return true;
    }

    public boolean addAdmins(String... uids) throws ResourceException {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        boolean ret = groupOperator.addGroupAdmin(gid, uids);
        // Promoted uids are refreshed one by one on the calling thread, and only when the server
        // reported success.
        if (ret) {
            for (String member : uids) {
                GroupMember.reflashGroupMember(gid, member);
            }
        }
        return ret;
    }

    public boolean removeAdmin(String uid) throws ResourceException {
        boolean bOK = false;
        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        bOK = groupOperator.cancelGroupAdmin(gid, uid);
        if (bOK) {
            GroupMember.reflashGroupMember(gid, uid);
        }
        return bOK;
    }

    /**
     * On success the locally stored role for this group is lowered to normal and the new owner's
     * member record is refreshed.
     */
    public boolean transferGroupOwner(String pUri) throws ResourceException {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        boolean bOK = groupOperator.transferGroup(this.gid, pUri);
        if (bOK) {
            groupOperator.dbModGroupRole(this.gid, GroupMemberRole.GroupMemberRoleNormal);
            GroupMember.reflashGroupMember(this.gid, pUri);
        }
        return bOK;
    }

    public GroupNotice postNotice(String pSnippet) throws ResourceException {
        GroupNotice groupNotice = null;
        PostGroupNotice ret = new PostGroupNotice();
        ret.setNotice(pSnippet);
        GroupOperator go = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), this.uri);
        groupNotice = go.postGroupNotice(gid, ret);
        return groupNotice;
    }

    public void modifyNotice(long nid, String pSnippet) throws ResourceException {
        PostGroupNotice ret = new PostGroupNotice();
        ret.setNotice(pSnippet);
        GroupOperator go = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), this.uri);
        go.modifyGroupNotice(gid, nid, ret);
    }

    /**
     * The snippet travels in the delete request body alongside the notice id.
     */
    public GroupNotice deleteNotice(long nid, String pSnippet) throws ResourceException {
        PostGroupNotice ret = new PostGroupNotice();
        ret.setNotice(pSnippet);
        GroupOperator go = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), this.uri);
        GroupNotice ret1 = go.deleteGroupNotice(gid, nid, ret);
        return ret1;
    }

    public ResultGetGroupNoticeList getNoticebyPage(int start, int size) {
        GroupOperator go = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), this.uri);
        ResultGetGroupNoticeList ret = go.getGroupNoticeList(gid, start, size);
        return ret;
    }

    /**
     * On a non-null reply, copies name and sequencers back into the cached row; a key the reply
     * lacks keeps the cached value. The cached row must already exist, because dbGetGroup's
     * result is dereferenced without a check.
     */
    public Map<String, Object> modifyGroupDetail(Map<String, Object> pairs)
            throws ResourceException {
        GroupOperator go = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), this.uri);
        Map<String, Object> ret;
        ret = go.modifyGroupDetail(gid, pairs);
        if (ret != null) {
            // String.valueOf turns a missing key into the text "null", so each assignment below
            // tests the raw map value instead of these strings.
            String remoteGroupName = String.valueOf(ret.get("gname"));
            String fullSequencer = String.valueOf(ret.get("full_sequencer"));
            String simpleSequencer = String.valueOf(ret.get("simple_sequencer"));

            Group group = go.dbGetGroup(gid);
            if (ret.get("gname") != null) group.groupName = remoteGroupName;
            if (ret.get("full_sequencer") != null) group.fullSequencer = fullSequencer;
            if (ret.get("simple_sequencer") != null) group.sequencer = simpleSequencer;
            // Writes the merged row back; fields the reply did not cover are saved with their
            // cached values.
            go.dbSaveGroup(group);
        }

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match createFromParcel exactly. Sequencers, message config and the
     * detail map are not written, so an unparcelled group has them at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeString(gno);
        dest.writeInt(tag);
        dest.writeInt(grade);
        dest.writeString(groupName);
        dest.writeString(convid);
        dest.writeString(uri);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            // new Group() fills uri from the current account, and the parcelled uri read below
            // then overrides it.
            Group group = new Group();
            group.gid = source.readLong();
            group.gno = source.readString();
            group.tag = source.readInt();
            group.grade = source.readInt();
            group.groupName = source.readString();
            group.convid = source.readString();
            group.uri = source.readString();
            return group;
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public List<GroupRequest> getGroupJoinRequestListByPage(int start, int len) {
        GroupOperator go = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), this.uri);
        return go.getGroupJoinRequestListByPage(gid, start, len);
    }

    public int getGroupMessageConfig() {
        return groupMessageConfig;
    }

    /**
     * Derives the enum from the int so that getMessageConfig agrees with a value set only as an
     * int.
     */
    public void setGroupMessageConfig(int value) {
        this.groupMessageConfig = value;
        this.messageConfig = GroupMessageConfig.getGroupMessageConfigByValue(value);
    }

    public GroupMessageConfig getMessageConfig() {
        return messageConfig;
    }

    public String getFullSequencer() {
        return fullSequencer;
    }

    public String getSequencer() {
        return sequencer;
    }

    /**
     * Local fields and the stored row change only after the server accepts the change; otherwise
     * nothing changes and null is returned.
     */
    public GroupMessageConfig setMessageConfig(GroupMessageConfig pMessageConfig) {
        GroupOperator go = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), uri);
        boolean bOK = go.netModGroupMessageConfig(gid, this.uri, pMessageConfig);
        if (bOK) {
            this.messageConfig = pMessageConfig;
            this.groupMessageConfig = pMessageConfig.getIntValue();
            go.dbModGroupMessageConf(gid, this.messageConfig);
            return pMessageConfig;
        }
        return null;
    }
    
    /**
     * Uploads into the group content session's avatar folder under the name gid plus ".jpg", so
     * group 123 gets "123.jpg" at avatarPath/123.jpg. The session string must be a UUID, since
     * UUID.fromString throws IllegalArgumentException otherwise.
     */
    public void setGroupAvatar(final String filePath, Context context, IDataProcessListener listener) throws DaoException {
        ContentSession session = GroupHttpCom.getInstance().getGroupsContentSession(gid);
        String fileName = gid + ".jpg";
        Dentry dentry = new Dentry.DentryBuilder().setName(fileName)
                .setOtherName(fileName).setScope(1)
                .setPath(session.getAvatarPath()).build();

        ExtendUploadData extendUploadData = new ExtendUploadData();
        extendUploadData.setExpireDays(0);
        extendUploadData.setFilePath(session.getAvatarPath() + "/" + fileName);

        dentry.upload(filePath, extendUploadData, context,
                UUID.fromString(session.getSession()), listener);
    }

    public int getTag() {
        return tag;
    }

    public void setGroupDetail(Map<String, Object> pGroupDetail) {
        this.mGroupDetail = pGroupDetail;
    }

    public Map<String, Object> getGroupDetail() {
        return this.mGroupDetail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        if (gid != group.gid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return (int) (gid ^ (gid >>> 32));
    }
}
