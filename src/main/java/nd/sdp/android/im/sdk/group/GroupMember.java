/*
 * Holds one group member as a row keyed by an id built from gid and uri, mapped from server JSON
 * and parcelable. reflashGroupMember is the shared refresh path that Group uses: it reads member
 * detail from the server, fills a new instance through getGroupMember, assigns the id with
 * createId, and saves or updates the row. modifyGroupMember pushes edits to the server and then
 * writes this object back. Equality and hashing use gid, id and uri, while ordering uses uri
 * alone.
 */
package nd.sdp.android.im.sdk.group;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(execAfterTableCreated = "CREATE INDEX contack_group_member_idx on contack_group_member(_gid ASC);", name = "contack_group_member")
public class GroupMember implements Parcelable, Comparable<GroupMember> {
    public static final String GROUP_MEMBER_TABLE_NAME = "contack_group_member";
    public static final String GROUP_MEMBER_URI = "uri";
    public static final String GROUP_MEMBER_GRADE = "grade";
    public static final String COLUMN_URI = "_uri";
    public static final String COLUMN_GRADE = "_grade";
    public static final String COLUMN_NOTE = "_note";
    public static final String COLUMN_GID = "_gid";


    /**
     * This primary key is excluded from JSON and derived rather than received, so createId or
     * unparcelling must set it before saving, equals or hashCode.
     */
    @JsonIgnore
    @Id(column = "_id")
    @NoAutoIncrement
    String id;

    @Column(column = "_gid")
    public long gid;

    @JsonProperty("uri")
    @Column(column = "_uri")
    String uri;

    /**
     * Kept in memory only; it is not stored, not parcelled, and is set nowhere in this class
     * except by its setter.
     */
    @Transient
    private String nameSimpleSequencer;

    public String getNameSimpleSequencer() {
        return nameSimpleSequencer;
    }

    public void setNameSimpleSequencer(String nameSimpleSequencer) {
        this.nameSimpleSequencer = nameSimpleSequencer;
    }

    /**
     * Joins gid and uri with no separator, so gid 42 and uri "alice" give the id "42alice".
     */
    public String createId() {
        id = this.gid + uri;
        return id;
    }

    @JsonProperty("grade")
    @Column(column = "_grade")
    int grade;

    @JsonProperty("note")
    @Column(column = "_note")
    String note;

    public long getGid() {
        return gid;
    }

    public String getUri() {
        return uri;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public GroupMemberRole getRole() {
        return GroupMemberRole.getGroupMemberRoleByValue(grade);
    }

    public void setRole(GroupMemberRole role) {
        this.grade = role.getIntValue();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Fetches detail from the server on every call, through the operator for the current global
     * uri rather than this member's uri.
     */
    public Map<String, Object> getMemberExtInfo() {
        Map<String, Object> ret = null;
		String currUri = IMSDKGlobalVariable.getCurrentUri();
		GroupOperator groupOperator = GroupFactory.getGroupOperator(
				IMSDKGlobalVariable.getContext(), currUri);
		ret = groupOperator.getGroupMemberDetail(gid, uri);
        return ret;
    }

    /**
     * Delegates to the no-argument form and returns its full map.
     */
    public Map<String, Object> getMemberExtInfo(String... key) {
		return getMemberExtInfo();
    }

    /**
     * Returns false without any server call when uri is null or empty. The operator here is looked
     * up with this member's own uri rather than the current account.
     */
    public boolean modifyGroupMember(Map<String, Object> pairs) throws ResourceException {
        boolean bOK = false;

        if (getUri() == null || TextUtils.isEmpty(getUri())) {
            return false;
        } else {
            String currentUri = getUri();
            GroupOperator groupOperator = GroupFactory.getGroupOperator(
                    IMSDKGlobalVariable.getContext(), currentUri);
            bOK = groupOperator.modGroupMemberInfo(gid, currentUri, pairs);
            if (bOK) {
                // On success, note is replaced by the "note" entry, which becomes null if pairs
                // lacks that key, before the row is rewritten.
                note = (String) pairs.get("note");
                groupOperator.dbModGroupMember(this);
            }
        }
        return bOK;
    }

    /**
     * Fills this member from a server detail map. grade goes through toString and parseInt, so
     * both 2 and "2" give 2, and the map must hold a grade entry because it is dereferenced.
     */
    void getGroupMember(long groupId, Map<String, Object> gm) {
        this.gid = groupId;
        this.uri = (String) gm.get("uri");
        this.grade = Integer.parseInt(gm.get("grade").toString());
        this.note = (String) gm.get("note");
    }

    /**
     * Returns null and writes nothing when the server gives no detail; otherwise it returns the
     * new instance after it is saved.
     */
    public static GroupMember reflashGroupMember(long groupId, String uri) {
        GroupMember ret = null;

        String currUri = IMSDKGlobalVariable.getCurrentUri();
        GroupOperator groupOperator = GroupFactory.getGroupOperator(
                IMSDKGlobalVariable.getContext(), currUri);
        Map<String, Object> gmd = groupOperator.getGroupMemberDetail(groupId, uri);

        if (null != gmd) {
            ret = new GroupMember();

            ret.getGroupMember(groupId, gmd);
            // The id is the table key, so it has to be set before the save below.
            ret.createId();
            groupOperator.dbSaveOrUpdateGroupMember(ret);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * gid, uri, grade, id and note all travel, so an unparcelled member keeps its id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.gid);
        dest.writeString(this.uri);
        dest.writeInt(this.grade);
        dest.writeString(this.id);
        dest.writeString(this.note);
    }

    /**
     * Reads must mirror writeToParcel field for field, because any mismatch shifts every later
     * value.
     */
    public static final Parcelable.Creator<GroupMember> CREATOR = new Parcelable.Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel source) {
            GroupMember groupMember = new GroupMember();
            groupMember.gid = source.readLong();
            groupMember.uri = source.readString();
            groupMember.grade = source.readInt();
            groupMember.id = source.readString();
            groupMember.note = source.readString();
            return groupMember;
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupMember)) return false;

        GroupMember that = (GroupMember) o;

        if (gid != that.gid) return false;
        if (!id.equals(that.id)) return false;
        if (!uri.equals(that.uri)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (int) (gid ^ (gid >>> 32));
        result = 31 * result + uri.hashCode();
        return result;
    }

    @Override
    public int compareTo(GroupMember another) {
        return this.getUri().compareTo(another.getUri());
    }
}
