/*
 * ORM row for the contact_sdk_aid_group table, keyed by the message id. That id is not
 * auto-incremented, so the caller must supply it. getAidGroupDB builds a row from enum values,
 * storing status, flag and tag as the ints their getValue returns. RelatedGroup.getRelatedGroup
 * reads the package-private fields directly and turns those ints back into enums with getByValue,
 * so the stored ints and getByValue must agree for the round trip to give back the same enums.
 */
package nd.sdp.android.im.contact.group.local_model;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

/**
 * 本地数据库本地表-无感知的群
 * 封装一个本地数据库表中的字段信息
 */
@Table(name = AidGroupDB.TABLE_NAME)
public class AidGroupDB {

    /**
     * 表名.
     */
    public static final String TABLE_NAME = "contact_sdk_aid_group";

    /**
     * 消息id，不自增.
     */
    @Id(column = AidGroupDB.COLUMN_MESSAGE_ID)
    @NoAutoIncrement
    long mMessageId;

    /**
     * 消息id列名.
     */
    public static final String COLUMN_MESSAGE_ID = "_message_id";

    /**
     * 群id.
     */
    @Column(column = "_group_id")
    long mGroupId;
    /**
     * 邀请人 uid.
     */
    @Column(column = "_operator")
    String mOperator;
    /**
     * 状态.
     */
    @Column(column = "_status")
    int mIntStatus;
    /**
     * flag.
     */
    @Column(column = "_flag")
    int mIntFlag;
    /**
     * 群tag.
     */
    @Column(column = "_tag")
    int mIntTag;
    /**
     * 群的cid.
     */
    @Column(column = "_conversation_id")
    String mConversationId;
    /**
     * 群名称.
     */
    @Column(column = "_group_name")
    String mGroupName;
    /**
     * 全序.
     */
    @Column(column = "_full_sequencer")
    String mFullSequencer;
    /**
     * 简单排序.
     */
    @Column(column = "_simple_sequencer")
    String mSimpleSequencer;
    /**
     * 更新时间.
     */
    @Column(column = "_update_time")
    int mUpdateTime;


    /**
     * 备注.
     */
    @Column(column = "_note")
    String mNote;

    /**
     * 新建实例.
     *
     * @param pMessageId       消息id
     * @param pGroupId         群id
     * @param pOperator        邀请人 uid
     * @param pStatus          状态
     * @param pFlag            Flag
     * @param pTag             群tag
     * @param pConversationId  群的cid
     * @param pGroupName       群名称
     * @param pFullSequencer   全序
     * @param pSimpleSequencer 简单排序
     * @param pNote            备注
     * @return AidGroupDB 实例
     */
    public static AidGroupDB getAidGroupDB(long pMessageId,
                                           long pGroupId,
                                           String pOperator,
                                           RelatedGroupStatus pStatus,
                                           RelatedGroupFlag pFlag,
                                           GroupTag pTag,
                                           String pConversationId,
                                           String pGroupName,
                                           String pFullSequencer,
                                           String pSimpleSequencer,
                                           String pNote) {
        // Copies each argument into the matching column field; the update time is not among them
        // and stays 0 until setUpdateTime is called.
        AidGroupDB aidGroupDB = new AidGroupDB();
        // The message id becomes the primary key, so two rows built with the same id name the same
        // table row.
        aidGroupDB.mMessageId = pMessageId;
        aidGroupDB.mGroupId = pGroupId;
        aidGroupDB.mOperator = pOperator;
        // pStatus, pFlag and pTag must not be null, since getValue is called on each and a null
        // one throws NullPointerException before any row is returned.
        aidGroupDB.mIntStatus = pStatus.getValue();
        aidGroupDB.mIntFlag = pFlag.getValue();
        aidGroupDB.mIntTag = pTag.getValue();
        aidGroupDB.mConversationId = pConversationId;
        aidGroupDB.mGroupName = pGroupName;
        aidGroupDB.mFullSequencer = pFullSequencer;
        aidGroupDB.mSimpleSequencer = pSimpleSequencer;
        aidGroupDB.mNote = pNote;
        return aidGroupDB;
    }


    /**
     * The column is an int and is widened to long on return, so a value set through setUpdateTime
     * comes back unchanged.
     */
    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(int pUpdateTime) {
        this.mUpdateTime = pUpdateTime;
    }
}
