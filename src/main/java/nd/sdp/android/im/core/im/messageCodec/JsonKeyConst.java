/*
 * Key names and fixed values for the JSON bodies of control and notice messages; MessageEncoder
 * writes CMD as the key of typing and shake commands, and the ACK_TYPE_* pair are the two values
 * named for the ACK_TYPE key.
 */
package nd.sdp.android.im.core.im.messageCodec;

/**
 * 编解码json的字段名
 */
public final class JsonKeyConst {
    /**
     * 消息动作
     */
    public static final String CMD = "cmd";
    /**
     * 发起者uid
     */
    public static final String OPUIDKEY = "opUid";
    /**
     * 记录uid的关键字
     */
    public static final String UIDKEY = "uid";
    /**
     * 通用记录数据的关键字
     */
    public static final String CONTENTKEY = "content";
    /**
     * 记录gid的关键字
     */
    public static final String GIDKEY = "gid";
    /**
     * 记录jsonArray的关键字
     */
    public static final String JSONARRAYKEY = "jsonArray";
    /**
     * TYPING消息
     */
    public static final String NOTEKEY = "message";
    /**
     * 消息角色
     */
    public static final String ROLE = "role";

    /**
     * 消息回执类型
     */
    public static final String ACK_TYPE = "acktype";

    public static final String ACK_TYPE_PERSON = "person";

    public static final String ACK_TYPE_GROUP = "group";
}
