package nd.sdp.android.im.sdk.exception;

/**
 * 异常代码
 */
public final class IMExceptionCode {
    /**
     * Holder for int constants only; never instantiated. Codes run 1 to 26 with no gaps, so a new
     * code should take 27.
     */
    private IMExceptionCode() {
    }

    /**
     * 媒体文件不合法
     */
    public static final int MEDIA_FILE_INVALID = 1;

    /**
     * 路径为空
     */
    public static final int EMPTY_PATH = 2;

    /**
     * 文件不存在
     */
    public static final int FILE_NOT_EXIST = 3;

    /**
     * 文件大小为0
     */
    public static final int FILE_LENGH_0 = 4;

    /**
     * 上传地址为空
     */
    public static final int UPLOAD_DIRCTORY = 5;

    /**
     * 上传中
     */
    public static final int UPLOADING = 6;

    /**
     * 下载中
     */
    public static final int DOWNLOADING = 7;

    /**
     * 文件无法生成
     */
    public static final int FILE_CANNOT_CREATE = 8;

    /**
     * 消息丢失
     */
    public static final int MESSAGE_LOST = 9;

    /**
     * sdpfile丢失
     */
    public static final int SDPFILE_LOST = 10;

    /**
     * 网络不可用
     */
    public static final int NETWORK_INVALID = 11;

    /**
     * 未定义的文件类型
     */
    public static final int UNDEFINED_FILE_TYPE = 12;

    /**
     * sdpfile地址丢失
     */
    public static final int SDPFILE_PATH_LOST = 13;

    /**
     * sdpfileurl丢失
     */
    public static final int SDPFILE_URL_LOST = 14;

    /**
     * 文件已下载
     */
    public static final int FILE_ALREADY_DOWNLOAD = 15;

    /**
     * 媒体模块初始化失败
     */
    public static final int MEDIA_INIT_FAIL = 16;

    /**
     * Audio正在录音
     */
    public static final int AUDIO_RECORDING = 17;

    /**
     * Audio录音失败
     */
    public static final int AUDIO_RECORD_ERROR = 18;

    /**
     * Audio录音文件太短
     */
    public static final int AUDIO_RECORD_TOO_SHORT = 19;

    /**
     * get conversation fail
     */
    public static final int GET_CONVERSATION_FAIL = 20;

    /**
     * The contentType is invalid
     */
    public static final int INVALID_CONTENT_TYPE = 21;

    /**
     * Content service error
     */
    public static final int CONTENT_SERVICE_ERROR = 22;

    /**
     * receive repeat message
     */
    public static final int RECEIVE_REPEAT_MESSAGE = 23;

    /**
     * received old message
     */
    public static final int RECEIVE_OLD_MESSAGE = 24;
    /**
     * invalid gif smiley
     */
    public static final int INVALID_GIF_SMILEY = 25;

    /**
     * the context is empty
     */
    public static final int EMPTY_CONTEXT = 26;
}
