/*
 * Entity for a followed user, parsed from JSON and stored in table concern keyed by uri. uri and
 * conversationId map to "uri" and "conv_id"; shake and ringPath carry no JSON annotation, so
 * Jackson maps them by their field names.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 用户关注信息实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "concern",
		execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS concern_idx ON concern(uri ASC)"
)
public class Concern {
    /**
     * 开启抖动
     */
    public static final int SHAKE = 1;
    /**
     * 不开启抖动
     */
    public static final int NOT_SHAKE = 0;
    /**
     * uri is the primary key, and the unique index created with the table also keeps one row per
     * uri.
     */
    @Id(column = "uri")
    @JsonProperty("uri")
    public String uri;
    @Column(column = "conversationId")
    @JsonProperty("conv_id")
    public String conversationId;
    /**
     * Meant to hold SHAKE (1) or NOT_SHAKE (0); setShake stores any int without checking it.
     */
    @Column(column = "shake")
    public int shake;
    @Column(column = "ring_path")
    public String ringPath;
    
    
    /**
     * 设置抖动状态
     * @param shakeFlag 抖动状态
     */
    public void setShake(int shakeFlag) {
        shake = shakeFlag;
    }
    /**
     * 设置铃声
     * @param ringPath2 铃声
     */
    public void setRingPath(String ringPath2) {
        this.ringPath = ringPath2;
        
    }
    
    
    /**
     * 获取被关注的用户ID
     * @return 被关注的用户ID
     */
    public String getUri() {
        return uri;
    }
    /**
     * 获取会话ID
     * @return 会话ID
     */
    public String getConversationId() {
        return conversationId;
    }
    /**
     * 获取是否抖动
     * @return 是否抖动
     */
    public int getShake() {
        return shake;
    }
    /**
     * 获取铃声路径
     * @return 铃声路径
     */
    public String getRingPath() {     
        return ringPath;
    }
}
