/*
 * Friend record mapped three ways: from JSON through Jackson properties, to the local "friend"
 * table through ORM annotations with a unique index on _uri, and across processes as a Parcelable.
 * The uri is both the table's primary key and the sole basis of equals and hashCode.
 * moveToFriendGroup and updateRemarkName call the remote layer first and change local fields only
 * when it returns a friend; a group move then also writes the new group id to the local database.
 * getFriendGroup looks the group up locally by friendGroupId.
 */
package nd.sdp.android.im.sdk.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * Paas好友
 */
@Table(name = "friend",
        execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS friend_idx ON " + "friend(_uri ASC)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Friend implements Parcelable {
	
	public static final Parcelable.Creator<Friend> CREATOR = new Creator<Friend>() {
		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}

		@Override
		public Friend createFromParcel(Parcel source) {
			// Reads the fields in exactly the order writeToParcel writes them; convId and
			// nameSimpleSequencer are not parcelled, so both are null after unparcelling.
			Friend friend = new Friend();
			friend.uri = source.readString();
			friend.friendGroupId = source.readLong();
			friend.remarkName = source.readString();
			friend.fullSequencer = source.readString();
			friend.simpleSequencer = source.readString();
			return friend;
		}
	};

    /**
     * 用户Uri
     */
    @JsonProperty("uri")
    @Id(column = "_uri")
    @NoAutoIncrement
    String uri;

    /**
     * 会话Id
     */
    @JsonProperty("conv_id")
    @Column(column = "_conv_id")
    String convId;

    /**
     * Id of the friend group, read from JSON tag_id, that this friend belongs to; getFriendGroup
     * resolves it against the local group table.
     */
    @JsonProperty("tag_id")
    @Column(column = "_tag_id")
    long friendGroupId;

    @JsonProperty("description")
    @Column(column = "_note")
    String remarkName;

	@JsonProperty("full_sequencer")
	@Column(column = "_full_sequencer")
	String fullSequencer;

	@JsonProperty("simple_sequencer")
	@Column(column = "_simple_sequencer")
	String simpleSequencer;

    public String getUserId() {
        return uri;
    }

	public void setUserId(String id){
		uri = id;
	}

    public String getRemarkName() {
        return remarkName;
    }

    /** 备注名的简拼 */
    @Transient
    private String nameSimpleSequencer;

    public String getNameSimpleSequencer() {
		return nameSimpleSequencer;
	}

	public void setNameSimpleSequencer(String nameSimpleSequencer) {
		this.nameSimpleSequencer = nameSimpleSequencer;
	}

	public String getConvId() {
        return convId;
    }
    
    public FriendGroup getFriendGroup(){
    	FriendGroup group = 
    			FriendFactory.getFriendGroupDbOperator(IMSDKGlobalVariable.getContext()).get(friendGroupId);
    	return group;
    }

    public long getFriendGroupId() {
        return friendGroupId;
    }

	public String getFullSequencer() {
		return fullSequencer;
	}

	public String getSimpleSequencer() {
		return simpleSequencer;
	}

	/**
     * 移动好友分组
     *
     * @param friendGroupId 目标好友分组Id
     * @return 是否成功
     * @throws DaoException
     */
    public boolean moveToFriendGroup(long friendGroupId) throws DaoException {
        // The server call runs first, and a null result leaves the local group id untouched and
        // returns false.
        Friend friend = FriendDaoManager.moveFriendTag(uri, friendGroupId);
        boolean isSuccess = false;
        if (friend != null) {
            // Set before the database update because updateFriendGroupId receives this object, so
            // the update sees the new id.
            this.friendGroupId = friendGroupId;
            isSuccess = FriendFactory.getFriendDbOperator(IMSDKGlobalVariable.getContext())
                    .updateFriendGroupId(this);
        }
        return isSuccess;
    }

    /**
     * 修改备注名字
     *
     * @param remarkName 新备注名
     * @throws DaoException
     */
    public void updateRemarkName(String remarkName) throws DaoException {
        Friend friend = MyFriendsImpl.getInstance().getFriendModule().updateRemarkName(uri, remarkName);
        // Copies the returned remark name and both sequencer fields together so they stay
        // consistent; a null result changes nothing.
        if (friend != null) {
            this.remarkName = friend.remarkName;
            this.fullSequencer = friend.fullSequencer;
            this.simpleSequencer = friend.simpleSequencer;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match createFromParcel exactly, or fields are read into the wrong slots.
		dest.writeString(uri);
		dest.writeLong(friendGroupId);
		dest.writeString(remarkName);
		dest.writeString(fullSequencer);
		dest.writeString(simpleSequencer);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Friend friend = (Friend) o;
		// Friends with the same uri are equal whatever their group or remark name, so uri must be
		// set before a Friend is compared or hashed.
		return uri.equals(friend.uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}

    public void setRemarkName(String pRemarkName) {
        this.remarkName = pRemarkName;
    }
}
