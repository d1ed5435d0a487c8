/*
 * Holds a full do-not-disturb record, used both as a Jackson-mapped server object and as an ORM
 * row in the noDisturb table. Each field carries a column name and a JSON name, so an instance
 * read from the server can be saved directly. The conversation id is its identity: it is the
 * primary key, the basis of equals and hashCode, and the only column the index covers.
 */
package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 会话免打扰数据库存储的实体类，保存完整信息
 */
@Table(name = NoDisturbDetail.TABLE_NAME, execAfterTableCreated = "CREATE INDEX index_no_disturb ON noDisturb (conversationId)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDisturbDetail {
    /**
     * The table name also appears literally in the index statement of the table annotation, so
     * renaming it means changing both.
     */
    public static final String TABLE_NAME = "noDisturb";
    public static final String COLUMN_CONVERSATION_ID = "conversationId";
    /**
     * The query for active records matches this column against 1.
     */
    public static final String COLUMN_IS_NO_DISTURB= "IsNoDisturb";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_URI = "uri";

    /**
     * The conversation id is a primary key supplied by the caller, never generated, and it must be
     * non-null.
     */
    @Id
    @NotNull
    @NoAutoIncrement
    @Column(column = COLUMN_CONVERSATION_ID)
    @JsonProperty("convid")
    private String mConversationId;

    /**
     * 1 means do-not-disturb is on and 0 means it is off, matching how setNoDisturb encodes its
     * boolean.
     */
    @Column(column = COLUMN_IS_NO_DISTURB)
    @JsonProperty("no_disturb")
    private int mIsNoDisturb;

    /**
     * Stored in the "time" column but read from the JSON field "modify_time".
     */
    @Column(column = COLUMN_TIME)
    @JsonProperty("modify_time")
    private long mModifyTime;

    @Column(column = COLUMN_URI)
    @JsonProperty("uri")
    private String mUri;

    /**
     * @return 得到会话id
     */
    public String getConversationId() {
        return mConversationId;
    }

    /**
     * 设置会话id
     * @param pConversationId 会话id
     */
    public void setConversationId(String pConversationId) {
        this.mConversationId = pConversationId;
    }

    /**
     * @return 得到是否免打扰的标志位
     */
    public int getIsNoDisturb() {
        return mIsNoDisturb;
    }

    /**
     * 设置是否免打扰的标志位
     * @param pIsNoDisturb 免打扰标志位
     */
    public void setIsNoDisturb(int pIsNoDisturb) {
        this.mIsNoDisturb = pIsNoDisturb;
    }

    /**
     * 获取操作者的Uri
     * @return 操作者的Uri
     */
    public String getUri() {
        return mUri;
    }

    /**
     * 设置操作者的Uri
     * @param pUri 操作者的Uri
     */
    public void setUri(String pUri) {
        this.mUri = pUri;
    }

    /**
     * 获取该数据最近一次修改的时间
     * @return 最近一次的修改时间
     */
    public long getModifyTime() {
        return mModifyTime;
    }

    /**
     * 设置该数据最近一次修改的时间
     * @param pModifyTime 时间戳
     */
    public void setModifyTime(long pModifyTime) {
        this.mModifyTime = pModifyTime;
    }

    /**
     * 获取简单实体类
     * @return 简单实体类
     */
    public NoDisturbSimple getSimple(){
        // The copy carries only the id and the flag; the modify time and uri are dropped.
        NoDisturbSimple simple = new NoDisturbSimple();
        simple.no_disturb = mIsNoDisturb;
        simple.convid = mConversationId;
        return simple;
    }

    /**
     * 判断某对象是否跟该对象相等
     * @param pAnother 需要判断的对象
     * @return 判断结果
     */
    @Override
    public boolean equals(Object pAnother) {

        // Equality ignores the flag, time and uri, so two records for the same conversation are
        // equal even when their states differ. A null argument or a null own id gives false, and
        // this check runs before the identity test.
        if( pAnother == null || mConversationId == null){
            return false;
        }

        if( this == pAnother ){
            return true;
        }

        if (!(pAnother instanceof NoDisturbDetail)) {
            return false;
        }

        NoDisturbDetail another = (NoDisturbDetail)pAnother;
        return mConversationId.equals(another.mConversationId);
    }

    /**
     * 获取该实体类的hashCode，根据Id
     * @return HashCode
     */
    @Override
    public int hashCode() {
        // Hashing on the same id keeps hashCode consistent with equals. Without an id, the
        // identity hash is used.
        if (mConversationId != null){
            return mConversationId.hashCode();
        }
        return super.hashCode();
    }
}
