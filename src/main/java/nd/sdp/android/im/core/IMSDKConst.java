/*
 * Shared SDK constants: integer yes/no flags, the UTF-8 charset name, the database version, a log
 * tag, UC auth error strings, upload type codes and the success status code.
 */
package nd.sdp.android.im.core;

public final class IMSDKConst {

	private IMSDKConst() {

	}

    public static final int YES = 1;
    public static final int NO = 0;

    public final static String UTF8 = "UTF-8"; //$NON-NLS-1$


    // 最后一次同步时间戳与上次发消息时间戳相差x(毫秒)以上
    // 上次发消息时间戳一定大于最后一次同步时间戳
    public static long SLOW_MESSAGE_FLAG = 30000;

    // db version
    public final static int DB_VERSION = 8;


	/**
	 * sdk日志签名
	 */
	public static String LOG_TAG = "chatLog"; //$NON-NLS-1$

    // UC连接服务器valid相关的返回错误码
    /** 验证超时 */
    public static final String ERR_MSG_UC_AUTH_INVALID_TIMESTAMP = "UC/AUTH_INVALID_TIMESTAMP";
    /** Token过期 */
    public static final String ERR_MSG_UC_AUTH_TOKEN_EXPIRED = "UC/AUTH_TOKEN_EXPIRED";
    /** session无效 */
    public static final String ERR_MSG_UC_AUTH_INVALID_TOKEN = "UC/AUTH_INVALID_TOKEN";

    public static final int UPLOAD_FILE_TYPE_PERSON = 0;
    public static final int UPLOAD_FILE_TYPE_GROUP = 1;
    public static final int UPLOAD_FILE_TYPE_CNF = 2;

    /**
     * 成功的返回码
     */
    public final static int SUCCESSSTATUSCODE = 200;

}
