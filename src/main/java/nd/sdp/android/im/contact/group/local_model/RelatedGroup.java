/*
 * Value object for a group that concerns the current user, such as one the user was invited to. It
 * holds the group id, operator, conversation id, name, sort keys, flag, status, tag, note and
 * message id. The getRelatedGroup factories build it from a RelatedGroupDB row, an AidGroupDB row,
 * a server JSON object or plain values; only the AidGroupDB form and the ten-argument form carry a
 * message id other than DEFAULT_MESSAGE_ID. Most setters are package-private so the factories fill
 * the fields, while operator, flag and status can also be changed from outside. It can travel in a
 * Parcel, and equals and hashCode cover every field.
 */
package nd.sdp.android.im.contact.group.local_model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

import org.json.JSONObject;

/**
 * 与自己有关群.
 */
public class RelatedGroup implements Parcelable{

    /**
     * Message id given to groups not built with one. equals compares it like any other field, so
     * the same group with and without a message id counts as two different values.
     */
    public static final long DEFAULT_MESSAGE_ID = 0L;


    /**
     * 群 id.
     */
    private long mGroupId;
    /**
     * 操作人.eg:邀请人
     */
    private String mOperator;
    /**
     * 群的cid,SDK会根据cid拉取群的聊天记录
     */
    private String mConversationId;

    /**
     * 群名称.
     */
    private String mGroupName;
    /**
     * 全序.
     */
    private String mFullSequencer;
    /**
     * 简单排序.
     */
    private String mSimpleSequencer;

    /**
     * related flag.
     *
     * @see RelatedGroupFlag
     */
    private RelatedGroupFlag mRelatedGroupFlag;
    /**
     * related Status.
     */
    private RelatedGroupStatus mRelatedGroupStatus;

    /**
     * 群tag.
     *
     * @see GroupTag
     */
    private GroupTag mTag;

    /**
     * 群备注
     */
    private String mNote;

    /**
     * 与群无关的消息为0.
     */
    private long mMessageId;

    public long getGroupId() {
        return mGroupId;
    }

    public String getOperator() {
        return mOperator;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getFullSequencer() {
        return mFullSequencer;
    }

    public String getSimpleSequencer() {
        return mSimpleSequencer;
    }

    public RelatedGroupFlag getRelatedGroupFlag() {
        return mRelatedGroupFlag;
    }

    public RelatedGroupStatus getRelatedGroupStatus() {
        return mRelatedGroupStatus;
    }

    public GroupTag getTag() {
        return mTag;
    }

    public long getMessageId() {
        return mMessageId;
    }

    /**
     * Package-private: outside this package the group id is set only through the factories or a
     * Parcel.
     */
    void setGroupId(long pGroupId) {
        this.mGroupId = pGroupId;
    }

    /**
     * Operator, flag and status have public setters, so code outside the package may change them
     * on an existing object, which also changes its equals and hashCode.
     */
    public void setOperator(String pOperator) {
        this.mOperator = pOperator;
    }

    void setConversationId(String pConversationId) {
        this.mConversationId = pConversationId;
    }

    void setGroupName(String pGroupName) {
        this.mGroupName = pGroupName;
    }

    void setFullSequencer(String pFullSequencer) {
        this.mFullSequencer = pFullSequencer;
    }

    void setSimpleSequencer(String pSimpleSequencer) {
        this.mSimpleSequencer = pSimpleSequencer;
    }

    public void setRelatedGroupFlag(RelatedGroupFlag pRelatedGroupFlag) {
        this.mRelatedGroupFlag = pRelatedGroupFlag;
    }

    public void setRelatedGroupStatus(RelatedGroupStatus pRelatedGroupStatus) {
        this.mRelatedGroupStatus = pRelatedGroupStatus;
    }

    void setTag(GroupTag pTag) {
        this.mTag = pTag;
    }

    void setMessageId(long pMessageId) {
        this.mMessageId = pMessageId;
    }

    public String getNote() {
        return mNote;
    }

    void setNote(String pNote) {
        this.mNote = pNote;
    }

    /**
     * Two objects are equal only when all eleven fields match; strings are compared by value with
     * null equal only to null, and the enums by identity.
     */
    @Override
    public boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain RelatedGroup.
        if (pO == null || getClass() != pO.getClass()) {
            return false;
        }

        RelatedGroup that = (RelatedGroup) pO;

        if (mGroupId != that.mGroupId) {
            return false;
        }
        if (mMessageId != that.mMessageId) {
            return false;
        }
        if (mOperator != null ? !mOperator.equals(that.mOperator) : that.mOperator != null) {
            return false;
        }
        if (mConversationId != null ? !mConversationId.equals(that.mConversationId) : that.mConversationId != null) {
            return false;
        }
        if (mGroupName != null ? !mGroupName.equals(that.mGroupName) : that.mGroupName != null) {
            return false;
        }
        if (mFullSequencer != null ? !mFullSequencer.equals(that.mFullSequencer) : that.mFullSequencer != null) {
            return false;
        }
        if (mSimpleSequencer != null ? !mSimpleSequencer.equals(that.mSimpleSequencer) : that.mSimpleSequencer != null) {
            return false;
        }
        if (mRelatedGroupFlag != that.mRelatedGroupFlag) {
            return false;
        }
        if (mRelatedGroupStatus != that.mRelatedGroupStatus) {
            return false;
        }
        if (mTag != that.mTag) {
            return false;
        }
        return mNote != null ? mNote.equals(that.mNote) : that.mNote == null;

    }

    /**
     * Folds the same eleven fields as equals, in a fixed order with multiplier 31, so equal
     * objects always hash the same; a null field adds 0.
     */
    @Override
    public int hashCode() {
        // A long is folded into an int by xor-ing its high half into its low half, e.g. mGroupId
        // 4294967303 (2^32 + 7) gives 4294967303 ^ 1 = 4294967302, which casts to 6.
        int result = (int) (mGroupId ^ (mGroupId >>> 32));
        result = 31 * result + (mOperator != null ? mOperator.hashCode() : 0);
        result = 31 * result + (mConversationId != null ? mConversationId.hashCode() : 0);
        result = 31 * result + (mGroupName != null ? mGroupName.hashCode() : 0);
        result = 31 * result + (mFullSequencer != null ? mFullSequencer.hashCode() : 0);
        result = 31 * result + (mSimpleSequencer != null ? mSimpleSequencer.hashCode() : 0);
        result = 31 * result + (mRelatedGroupFlag != null ? mRelatedGroupFlag.hashCode() : 0);
        result = 31 * result + (mRelatedGroupStatus != null ? mRelatedGroupStatus.hashCode() : 0);
        result = 31 * result + (mTag != null ? mTag.hashCode() : 0);
        result = 31 * result + (int) (mMessageId ^ (mMessageId >>> 32));
        result = 31 * result + (mNote != null ? mNote.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, operator and note included, for logging and debugging.
        return "RelatedGroup{" +
                "mGroupId=" + mGroupId +
                ", mOperator='" + mOperator + '\'' +
                ", mConversationId='" + mConversationId + '\'' +
                ", mGroupName='" + mGroupName + '\'' +
                ", mFullSequencer='" + mFullSequencer + '\'' +
                ", mSimpleSequencer='" + mSimpleSequencer + '\'' +
                ", mRelatedGroupFlag=" + mRelatedGroupFlag +
                ", mRelatedGroupStatus=" + mRelatedGroupStatus +
                ", mTag=" + mTag +
                ", mMessageId=" + mMessageId +
                ", mNote='" + mNote + '\'' +
                '}';
    }

    /**
     * json key operator.
     */
    public static final String JSON_PROPERTY_OPERATOR = "operator";
    /**
     * json key info.
     */
    public static final String JSON_PROPERTY_INFO = "info";

    /**
     * 除了msgID=0,其余属性皆有值.
     *
     * @param pRelatedGroupDB pRelatedGroupDB
     * @return RelatedGroup
     */
    @NonNull
    public static RelatedGroup getRelatedGroup(RelatedGroupDB pRelatedGroupDB) {
        // Reads the row's package-level fields directly; the message id is set to
        // DEFAULT_MESSAGE_ID, not taken from the row.
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setGroupId(pRelatedGroupDB.mGroupId);
        relatedGroup.setOperator(pRelatedGroupDB.mOperator);
        relatedGroup.setConversationId(pRelatedGroupDB.mConversationId);
        relatedGroup.setGroupName(pRelatedGroupDB.mGroupName);
        relatedGroup.setFullSequencer(pRelatedGroupDB.mFullSequencer);
        relatedGroup.setSimpleSequencer(pRelatedGroupDB.mSimpleSequencer);
        relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.getByValue(pRelatedGroupDB.mIntFlag));
        relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.getByValue(pRelatedGroupDB.mIntStatus));
        relatedGroup.setTag(GroupTag.getByValue(pRelatedGroupDB.mIntTag));
        relatedGroup.setMessageId(RelatedGroup.DEFAULT_MESSAGE_ID);
        relatedGroup.setNote(pRelatedGroupDB.mNote);
        return relatedGroup;
    }

    /**
     * RelatedGroup
     *
     * @param pAidGroupDB pAidGroupDB
     * @return RelatedGroup
     */
    public static RelatedGroup getRelatedGroup(AidGroupDB pAidGroupDB) {
        // Unlike the RelatedGroupDB form, this keeps the row's message id, which equals and
        // hashCode include.
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setGroupId(pAidGroupDB.mGroupId);
        relatedGroup.setOperator(pAidGroupDB.mOperator);
        relatedGroup.setConversationId(pAidGroupDB.mConversationId);
        relatedGroup.setGroupName(pAidGroupDB.mGroupName);
        relatedGroup.setFullSequencer(pAidGroupDB.mFullSequencer);
        relatedGroup.setSimpleSequencer(pAidGroupDB.mSimpleSequencer);
        relatedGroup.setNote(pAidGroupDB.mNote);
        // getByValue maps the ints that AidGroupDB.getAidGroupDB stored through getValue back to
        // enums.
        relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.getByValue(pAidGroupDB.mIntFlag));
        relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.getByValue(pAidGroupDB.mIntStatus));
        relatedGroup.setTag(GroupTag.getByValue(pAidGroupDB.mIntTag));
        relatedGroup.setMessageId(pAidGroupDB.mMessageId);
        return relatedGroup;
    }

    /**
     * 没msgID
     *
     * @param pObject pObject
     * @param pFlag   pFlag
     * @param pStatus pStatus.
     * @return RelatedGroup
     */
    public static RelatedGroup getRelatedGroup(JSONObject pObject, RelatedGroupFlag pFlag,
                                               RelatedGroupStatus pStatus) {
        // Builds from a server JSON object holding an operator and a nested info object; the note
        // is not read and stays null, and the message id is DEFAULT_MESSAGE_ID.
        RelatedGroup relatedGroup = new RelatedGroup();
        // optString yields an empty string, not null, when the key is missing.
        relatedGroup.setOperator(pObject.optString(JSON_PROPERTY_OPERATOR));
        relatedGroup.setRelatedGroupFlag(pFlag);
        relatedGroup.setRelatedGroupStatus(pStatus);
        // optJSONObject returns null when info is absent, and the next line would then throw
        // NullPointerException, so the object must carry info.
        final JSONObject pGroupDetailJson = pObject.optJSONObject(JSON_PROPERTY_INFO);
        // Missing numeric keys read as 0 through optInt and optLong, so a missing tag is looked up
        // as 0 and a missing gid gives group id 0.
        relatedGroup.setTag(GroupTag.getByValue(pGroupDetailJson.optInt("tag")));
        relatedGroup.setGroupId(pGroupDetailJson.optLong("gid"));
        relatedGroup.setConversationId(pGroupDetailJson.optString("convid"));
        relatedGroup.setGroupName(pGroupDetailJson.optString("gname"));
        relatedGroup.setFullSequencer(pGroupDetailJson.optString("full_sequencer"));
        relatedGroup.setSimpleSequencer(pGroupDetailJson.optString("simple_sequencer"));
        relatedGroup.setMessageId(RelatedGroup.DEFAULT_MESSAGE_ID);
        return relatedGroup;
    }

    /**
     * 没msgID
     *
     * @return RelatedGroup
     */
    public static RelatedGroup getRelatedGroup(String pOperator,
                                               GroupTag pTag,
                                               RelatedGroupFlag pFlag,
                                               RelatedGroupStatus pStatus,
                                               long pGroupId,
                                               String pConversationId,
                                               String pGroupName,
                                               String pFullSequencer,
                                               String pSimpleSequencer) {
        // Same as the ten-argument form with message id DEFAULT_MESSAGE_ID.
        return getRelatedGroup(pOperator,
                pTag,
                pFlag,
                pStatus,
                pGroupId,
                pConversationId,
                pGroupName,
                pFullSequencer,
                pSimpleSequencer,
                RelatedGroup.DEFAULT_MESSAGE_ID);
    }

    /**
     * @return RelatedGroup
     */
    public static RelatedGroup getRelatedGroup(String pOperator,
                                               GroupTag pTag,
                                               RelatedGroupFlag pFlag,
                                               RelatedGroupStatus pStatus,
                                               long pGroupId,
                                               String pConversationId,
                                               String pGroupName,
                                               String pFullSequencer,
                                               String pSimpleSequencer,
                                               long pMessageId) {
        // No note argument is taken, so the note stays null here.
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setOperator(pOperator);
        relatedGroup.setTag(pTag);
        relatedGroup.setRelatedGroupFlag(pFlag);
        relatedGroup.setRelatedGroupStatus(pStatus);
        relatedGroup.setGroupId(pGroupId);
        relatedGroup.setConversationId(pConversationId);
        relatedGroup.setGroupName(pGroupName);
        relatedGroup.setFullSequencer(pFullSequencer);
        relatedGroup.setSimpleSequencer(pSimpleSequencer);
        relatedGroup.setMessageId(pMessageId);
        return relatedGroup;
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in exactly
        // the same order; adding or moving a field means changing both places together.
        dest.writeLong(this.mGroupId);
        dest.writeString(this.mOperator);
        dest.writeString(this.mConversationId);
        dest.writeString(this.mGroupName);
        dest.writeString(this.mFullSequencer);
        dest.writeString(this.mSimpleSequencer);
        // Enums are written by ordinal, with -1 standing for null, e.g. a flag at ordinal 2 is
        // written as 2 and read back as values()[2]. Both sides therefore depend on the enum's
        // declaration order.
        dest.writeInt(this.mRelatedGroupFlag == null ? -1 : this.mRelatedGroupFlag.ordinal());
        dest.writeInt(this.mRelatedGroupStatus == null ? -1 : this.mRelatedGroupStatus.ordinal());
        dest.writeInt(this.mTag == null ? -1 : this.mTag.ordinal());
        dest.writeLong(this.mMessageId);
        dest.writeString(this.mNote);
    }

    /**
     * Public no-argument constructor that leaves every field at its default for the factories to
     * fill.
     */
    public RelatedGroup() {
    }

    /**
     * Reads in the order writeToParcel writes; reading one field out of place shifts every later
     * one.
     */
    protected RelatedGroup(Parcel in) {
        this.mGroupId = in.readLong();
        this.mOperator = in.readString();
        this.mConversationId = in.readString();
        this.mGroupName = in.readString();
        this.mFullSequencer = in.readString();
        this.mSimpleSequencer = in.readString();
        int tmpMRelatedGroupFlag = in.readInt();
        // -1 maps back to null; any other value indexes values(), so it must lie within the enum's
        // range.
        this.mRelatedGroupFlag = tmpMRelatedGroupFlag == -1 ? null : RelatedGroupFlag.values()[tmpMRelatedGroupFlag];
        int tmpMRelatedGroupStatus = in.readInt();
        this.mRelatedGroupStatus = tmpMRelatedGroupStatus == -1 ? null : RelatedGroupStatus.values()[tmpMRelatedGroupStatus];
        int tmpMTag = in.readInt();
        this.mTag = tmpMTag == -1 ? null : GroupTag.values()[tmpMTag];
        this.mMessageId = in.readLong();
        this.mNote = in.readString();
    }

    /**
     * The Parcelable contract looks for this static CREATOR field to rebuild objects and arrays
     * from a Parcel.
     */
    public static final Creator<RelatedGroup> CREATOR = new Creator<RelatedGroup>() {
        @Override
        public RelatedGroup createFromParcel(Parcel source) {
            return new RelatedGroup(source);
        }

        @Override
        public RelatedGroup[] newArray(int size) {
            // Gives an array of nulls of the requested size for the Parcel code to fill.
            return new RelatedGroup[size];
        }
    };
}
