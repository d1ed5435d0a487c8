package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 好友请求实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "friend_requests")
public class FriendRequest {
    /**
     * 新增好友操作
     */
    public static final int OPT_ADD = 1;
    /**
     * 更新好友记录（更新好友分组）
     */
    public static final int OPT_UPDATE = 2;
    /**
     * 删除好友
     */
    public static final int OPT_DELETE = 4;
    /**
     * 好友请求：发起加好友请求
     */
    public static final int STATE_REQUEST = -1;
    /**
     * 好友请求：已同意
     */
    public static final int STATE_ACCPETED = 0;
    /**
     * 好友请求：已拒绝
     */
    public static final int STATE_REFUSED = 1;

    /**
     * 好友申请的uid
     */
    @Id(column = "_uri")
    @NoAutoIncrement    // 指定该列为无自增长
    @JsonProperty("uri")
    public String uri;

    /**
     * 留言
     */
    @Id(column = "_message")
    @JsonProperty("message")
    public String note;

    /**
     * 请求类型
     * 
     * @see #OPT_ADD
     * @see #OPT_DELETE
     * @see #OPT_UPDATE
     */
    @Id(column = "_operator")
    @JsonProperty("operator")
    public int operator;

    /**
     * 目标好友分组
     */
    @Id(column = "_tag_id")
    @JsonProperty("tag_id")
    public long friendGroupId;

    /**
     * 状态 <br>
     * 好友请求：-1：发起请求   0：已通过  1：已拒绝<br>
     * 群组请求：1
     * 
     * @see #STATE_REQUEST
     * @see #STATE_ACCPETED
     * @see #STATE_REFUSED
     */
    @Id(column = "_state")
    @JsonProperty("approval")
    public int state;

    
}
