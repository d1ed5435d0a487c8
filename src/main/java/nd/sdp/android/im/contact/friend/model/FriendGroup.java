/*
 * Friend group entity that is parsed from JSON, stored in table friend_group keyed by tag_id, and
 * passed between Android components as a Parcelable. Only the id and name travel through a Parcel,
 * so the count and sequencer fields are lost there. updateFriendGroupName renames through the
 * friend module and copies the returned state into this instance. Equality goes by group id alone.
 */
package nd.sdp.android.im.contact.friend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.module.FriendModule;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * 用户分组信息实体类
 * 包含字段：
 * 1）friendGroupName 朋友分组名称
 * 2）friendGroupID 朋友分组ID
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "friend_group",
		execAfterTableCreated = "CREATE UNIQUE INDEX friend_group_idx ON friend_group(tag_id ASC);"
)
public class FriendGroup implements Parcelable {
    /**
     * 朋友分组ID
     */
    @Id(column = "tag_id")
    @NoAutoIncrement
    @JsonProperty("tag_id")
    public long friendGroupId;
    /**
     * 朋友分组名
     */
    @Column(column = "title")
    @JsonProperty("title")
    public String friendGroupName;

    /**
     * Count and sequencers are kept as strings; nothing in this class parses them.
     */
    @Column(column = "_friend_sum")
    @JsonProperty("friend_sum")
    public String friendSum;
    @Column(column = "_full_sequencer")
    @JsonProperty("full_sequencer")
    public String fullSequencer;
    @Column(column = "_simple_sequencer")
    @JsonProperty("simple_sequencer")
    public String simpleSequencer;
    
    /**
     * 获取分组名
     * @return 分组名
     */
    public String getFriendGroupName() {
        return friendGroupName;
    }

    /**
     * 获取分组ID
     * @return 分组ID
     */
    public long getFriendGroupId() {
        return friendGroupId;
    } 
   
    /**
     * Set friend group name
     * @param name Friend group name
     */
    public void setName(String name) {
        friendGroupName = name;
    }

    /**
     * set friend group id
     * @param id Friend group id
     */
    public void setId(long id) {
        friendGroupId = id;
    }

    /**
     * 更新组名
     * @param newName 要更改的组名
     * @return 更改结果
     * @throws DaoException Dao异常
     */
    public boolean updateFriendGroupName(String newName) throws DaoException {
        boolean result = false;
        // Takes the friend module from the MyFriendsImpl singleton, so that instance must be set
        // up before renaming.
        FriendModule friendModule = MyFriendsImpl.getInstance().getFriendModule();
        FriendGroup friendGroup = friendModule.editFriendGroup(friendGroupId, newName);
        // On a null reply nothing changes and false is returned; on success every field but the id
        // is overwritten with the returned values, so the name the server returns wins over
        // newName.
        if (friendGroup != null) {
            friendGroupName = friendGroup.friendGroupName;    
            friendSum = friendGroup.friendSum;    
            fullSequencer = friendGroup.fullSequencer;    
            simpleSequencer = friendGroup.simpleSequencer;    
            result = true;
        }
        return result;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match createFromParcel: the long id first, then the name.
        parcel.writeLong(friendGroupId);
        parcel.writeString(friendGroupName);
    }

    public static final Parcelable.Creator<FriendGroup> CREATOR = new Parcelable.Creator<FriendGroup>() {
        @Override
        public FriendGroup createFromParcel(Parcel source) {
            FriendGroup group = new FriendGroup();
            // Reads back in the same order; friendSum, fullSequencer and simpleSequencer stay null
            // in the copy.
            group.friendGroupId = source.readLong();
            group.friendGroupName = source.readString();
            return group;
        }

        @Override
        public FriendGroup[] newArray(int size) {
            return new FriendGroup[size];
        }
    };
    
    @Override
    public boolean equals(Object o) {
        // For null or a non-FriendGroup this falls back to Object identity, which yields false.
        if (null == o || !(o instanceof FriendGroup)) {
            return super.equals(o);
        }

        // Two groups with the same id are equal even when their names differ.
        return ((FriendGroup) o).getFriendGroupId() == friendGroupId;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Labels are appended with no separator, e.g. id 3 and name "Work" give
        // "friendGroupId:3friendGroupName:Work".
        buffer.append("friendGroupId:").append(friendGroupId);
        buffer.append("friendGroupName:").append(friendGroupName);

        return buffer.toString();
    }
}
