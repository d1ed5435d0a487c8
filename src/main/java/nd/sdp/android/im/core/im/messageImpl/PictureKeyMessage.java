/*
 * Stores one picture per row, keyed by a picture id, with its name, URL, local path, conversation
 * id and time. The ORM annotations map the fields to columns. createTableIfNotExist builds the
 * same table by hand with SQL and adds an index on conversation id and time. compareTo orders
 * pictures by ascending time.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 图片对象 图片消息 存储图片的url,路径,会话ID,图片ID
 * 
 */
@Table(name = PictureKeyMessage.TABLE_NAME, execAfterTableCreated = "CREATE INDEX index_%s ON %s (conversationId,time)")
public class PictureKeyMessage implements Comparable<PictureKeyMessage> {

    /**
     * Shared by the table annotation and the hand-written SQL, so a new value renames the table in
     * both places.
     */
    public static final String TABLE_NAME = "pictures";
    public static final String COLUMN_CONVERSATION_ID = "conversationId";

    /**
     * 图片消息Id
     */
    @Id(column = "pictureId")
    @NotNull
    @NoAutoIncrement
    protected String pictureId;

    /**
     * 图片名字
     */
    @Column(column = "name")
    protected String mName;

    /**
     * 图片URL
     */
    @Column(column = "url")
    protected String mUrl;
    /**
     * 图片path
     */
    @Column(column = "path")
    protected String mPath;
    /**
     * 图片属于哪个会话
     */
    @Column(column = COLUMN_CONVERSATION_ID)
    @NoAutoIncrement
    protected String mConversationId;
    /**
     * 时间
     */
    @Column(column = "time")
    protected long time;

    
    public String getmConversationId() {
        return mConversationId;
    }

    public void setmConversationId(String mConversationId) {
        this.mConversationId = mConversationId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String imageId) {
        this.pictureId = imageId;
    }

    public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(PictureKeyMessage again) {
        // Uses explicit comparisons instead of subtracting the long times, so a large difference
        // cannot overflow the int result. For example, 5 against 9 gives -1, and equal times give
        // 0.
        return this.time > again.time ? 1 : (this.time == again.time ? 0 : -1);
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }
    
    // 创建索引
    private static final String INDEX = "CREATE INDEX IF NOT EXISTS index_" + TABLE_NAME + " ON " + TABLE_NAME + " ("
            + COLUMN_CONVERSATION_ID + "," + "time" + ")";

    /**
     * The table and its index are created only if they do not already exist, so repeated calls
     * are safe.
     */
    public static void createTableIfNotExist(SQLiteDatabase db) {
        // These column names must match the @Column names above. The conversation id is
        // varchar(20) and the time is stored as an INTEGER.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ");
        sb.append("('pictureId'  varchar(50) PRIMARY KEY,");
        sb.append("'name'  varchar(100),");
        sb.append("'conversationId'  varchar(20),");
        sb.append("'time'  INTEGER,");
        sb.append("'path'  varchar(200),");
        sb.append("'url'  varchar(100) )");
        db.execSQL(sb.toString());
        // The index runs after the table is created because it refers to the table's
        // conversationId and time columns.
        db.execSQL(INDEX);
    }
}
