package nd.sdp.android.im.core.im.imCore.messageComplete;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 消息中心服务inboxid缺失时的补偿操作
 *
 */
@Table(name = "InboxItem",
	execAfterTableCreated = "CREATE INDEX index_inbox_item ON InboxItem (inbox_id)")
public class InboxItem {

	/**
	 * The constant TABLE_NAME.
	 */
	public static final String TABLE_NAME = "InboxItem";

	/**
	 * The constant COLUMN_INBOX_ID.
	 */
	public static final String COLUMN_INBOX_ID = "inbox_id";

	/**
	 * The constant COLUMN_MSG_TIME.
	 */
	public static final String COLUMN_MSG_TIME = "msg_time";


    /**
     * The server inbox id is the primary key, supplied by the caller and never generated, so equal
     * ids share one row.
     */
    @Id
	@Column(column = COLUMN_INBOX_ID)
	@NotNull
	@NoAutoIncrement
    private long   					inboxId;

	/**
	 * Holds seconds: MessageCompleteManager stores the raw message time shifted right by 32 before
	 * saving.
	 */
	@Column(column = COLUMN_MSG_TIME)
    private long   					msgTime;


	/**
	 * Instantiates a new Inbox item.
	 */
	public InboxItem() {
	}

    /**
     * Gets msg time.
     *
     * @return the msg time
     */
    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Sets msg time.
     *
     * @param pMsgTime the p msg time
     */
    public void setMsgTime(long pMsgTime) {
        this.msgTime = pMsgTime;
    }

    /**
     * Gets inbox id.
     *
     * @return the inbox id
     */
    public long getInboxId() {
        return inboxId;
    }

    /**
     * Sets inbox id.
     *
     * @param pInboxId the p inbox id
     */
    public void setInboxId(long pInboxId) {
        this.inboxId = pInboxId;
    }

    /**
     * Identity is the inbox id alone; two items with different msgTime are still equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null){
            return false;
        }
        if(this == o){
            return true;
        }
        if(! (o instanceof InboxItem)){
            return false;
        }
        InboxItem i = (InboxItem)o;
        return  inboxId == i.inboxId;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the id, consistent with equals comparing only inboxId.
        return (int)(inboxId ^ (inboxId >>> 32));
    }
}
