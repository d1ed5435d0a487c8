/*
 * Maps one related group to a row of the contact_sdk_related_group table through the ORM
 * annotations, keyed by the group id. The two static getRelatedGroupDB factories fill the same
 * nine columns from either the server model or the local RelatedGroup model. Both factories turn
 * status and flag into ints via getValue(), and the local-model one does the same for the tag.
 * Neither factory sets the update time or the note, so those stay 0 and null unless a caller sets
 * them. getNewInstance returns a row with every field at its default.
 */
package nd.sdp.android.im.contact.group.local_model;

import android.support.annotation.NonNull;

import nd.sdp.android.im.contact.group.server_model.SRelatedGroup;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * DB中对于 相关群的状态存储值
 */
@Table(name = RelatedGroupDB.TABLE_NAME)
public class RelatedGroupDB {
    /**
     * The column constants are the exact strings bound by the annotations below, so a query built
     * from them matches the stored schema.
     */
    public static final String TABLE_NAME = "contact_sdk_related_group";
    public static final String COLUMN_OPERATOR = "_operator";
    public static final String COLUMN_STATUS = "_status";
    public static final String COLUMN_FLAG = "_flag";
    public static final String COLUMN_TAG = "_tag";
    public static final String COLUMN_CONVERSATION_ID = "_conversation_id";
    public static final String COLUMN_GROUP_NAME = "_group_name";
    public static final String COLUMN_FULL_SEQUENCER = "_full_sequencer";
    public static final String COLUMN_SIMPLE_SEQUENCER = "_simple_sequencer";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_NOTE = "_note";
    public static final String COLUMN_GROUP_ID = "_group_id";


    //------------------------------------------------列------------------------------------------------------
    @Id(column = COLUMN_GROUP_ID)
    @NoAutoIncrement
    long mGroupId;
    @Column(column = COLUMN_OPERATOR)
    String mOperator;
    /**
     * Status and flag are stored as the int returned by their getValue(), not as the enum-like
     * objects themselves.
     */
    @Column(column = COLUMN_STATUS)
    int mIntStatus;
    @Column(column = COLUMN_FLAG)
    int mIntFlag;
    @Column(column = COLUMN_TAG)
    int mIntTag;

    @Column(column = COLUMN_CONVERSATION_ID)
    String mConversationId;
    @Column(column = COLUMN_GROUP_NAME)
    String mGroupName;
    @Column(column = COLUMN_FULL_SEQUENCER)
    String mFullSequencer;
    @Column(column = COLUMN_SIMPLE_SEQUENCER)
    String mSimpleSequencer;
    /**
     * An int column; of all the fields it is the only one with a setter.
     */
    @Column(column = COLUMN_UPDATE_TIME)
    int mUpdateTime;

    @Column(column = COLUMN_NOTE)
    String mNote;
    //------------------------------------------------Setter------------------------------------------------------
    public void setUpdateTime(final int pUpdateTime) {
        mUpdateTime = pUpdateTime;
    }

    /**
     * Builds a row from the server model: every group-level column (id, tag, conversation id,
     * name, both sequencers) is read from pSRelatedGroup.getGroup(), so that group, the status and
     * the flag must be non-null or the call throws NullPointerException.
     */
    @NonNull
    public static RelatedGroupDB getRelatedGroupDB(final SRelatedGroup pSRelatedGroup) {
        RelatedGroupDB lRelatedGroupDb = new RelatedGroupDB();
        // The gid fills the @Id column, which is marked NoAutoIncrement, so the row key is the
        // server's group id rather than a generated one.
        lRelatedGroupDb.mGroupId = pSRelatedGroup.getGroup().getGid();
        lRelatedGroupDb.mOperator = pSRelatedGroup.getOperator();
        lRelatedGroupDb.mIntStatus = pSRelatedGroup.getRelatedGroupStatus().getValue();
        lRelatedGroupDb.mIntFlag = pSRelatedGroup.getRelatedGroupFlag().getValue();
        // On the server group the tag is already an int; the local-model factory reads it through
        // getTag().getValue() instead.
        lRelatedGroupDb.mIntTag = pSRelatedGroup.getGroup().getTag();
        lRelatedGroupDb.mConversationId = pSRelatedGroup.getGroup().getConvid();
        lRelatedGroupDb.mGroupName = pSRelatedGroup.getGroup().getGroupName();
        lRelatedGroupDb.mFullSequencer = pSRelatedGroup.getGroup().getFullSequencer();
        lRelatedGroupDb.mSimpleSequencer = pSRelatedGroup.getGroup().getSequencer();

        return lRelatedGroupDb;
    }

    /**
     * Same column mapping from the local model, field for field; getRelatedGroupStatus(),
     * getRelatedGroupFlag() and getTag() must all be non-null because each is dereferenced.
     */
    public static RelatedGroupDB getRelatedGroupDB(final RelatedGroup pRelatedGroup) {
        RelatedGroupDB lRelatedGroupDb = new RelatedGroupDB();
        lRelatedGroupDb.mGroupId = pRelatedGroup.getGroupId();
        lRelatedGroupDb.mOperator = pRelatedGroup.getOperator();
        lRelatedGroupDb.mIntStatus = pRelatedGroup.getRelatedGroupStatus().getValue();
        lRelatedGroupDb.mIntFlag = pRelatedGroup.getRelatedGroupFlag().getValue();
        lRelatedGroupDb.mIntTag = pRelatedGroup.getTag().getValue();
        lRelatedGroupDb.mConversationId = pRelatedGroup.getConversationId();
        lRelatedGroupDb.mGroupName = pRelatedGroup.getGroupName();
        lRelatedGroupDb.mFullSequencer = pRelatedGroup.getFullSequencer();
        lRelatedGroupDb.mSimpleSequencer = pRelatedGroup.getSimpleSequencer();

        return lRelatedGroupDb;
    }

    /**
     * Returns a row with gid 0, all ints 0 and all strings null.
     */
    public static RelatedGroupDB getNewInstance() {
        return new RelatedGroupDB();
    }

    @Override
    public String toString() {
        // Prints every column, including the update time and note that the factories leave unset.
        return "RelatedGroupDB{" +
                "mGroupId=" + mGroupId +
                ", mOperator='" + mOperator + '\'' +
                ", mIntStatus=" + mIntStatus +
                ", mIntFlag=" + mIntFlag +
                ", mIntTag=" + mIntTag +
                ", mConversationId='" + mConversationId + '\'' +
                ", mGroupName='" + mGroupName + '\'' +
                ", mFullSequencer='" + mFullSequencer + '\'' +
                ", mSimpleSequencer='" + mSimpleSequencer + '\'' +
                ", mUpdateTime=" + mUpdateTime +
                ", mNote='" + mNote + '\'' +
                '}';
    }
}
