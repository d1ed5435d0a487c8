/*
 * Defines the message content kinds. Each has a numeric code, and MIME-like strings convert both
 * ways. getType resolves numeric codes, and getTypeByString parses the type strings. Several
 * strings can map to one kind, and getStringValue picks one canonical string per kind, so a round
 * trip can change the string. Codes jump from 13 to 51, so getType returns null for the codes in
 * between.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

/**
 * 消息类型
 */
public enum ContentType {
	//文本消息
	TEXT(1),
	//音频消息
	AUDIO(2),
	//视频消息
	VIDEO(3),
	//文件消息
	FILE(4),
	//图片消息
	PICTURE(5),
    //文章消息
    ARTICLE(6),
    //系统消息
    SYSTEM(7),
    //系统单聊消息
    SYSTEM_P2P(8),
    //保险箱
    BOX(9),
    //其他多媒体文件（MP4除外）
    MEDIA(10),
	// 行为流
	STREAM(11),

	// 控制消息
	CONTROL(12),
    RICH(13),

	/**
	 * Codes from 51 up form a separate block from the basic kinds, which end at 13.
	 */
	EVENT(51),//通知,sdk不处理,等待应用层处理..

    MODULE_EVENT(52),//移动端模块通知
	// 内部有可能是一个文件信息..也有可能是文本信息，根据文本里面的消息体来决定..
    SYNC(53),//docsync
	// 在我这个信令里面开始就包含通使用json,所以在sdk解析不能使用给与的转换..
	// 应用层获取消息内容体，自行转换..
    TEL(54);   // 振铃，通话状态..

	/**
	 * Wire strings for content types; some kinds accept two strings (text/plain and text/xml,
	 * image/xml and img/xml, file/xml and folder/xml).
	 */
	public static final String TEXT_PLAIN = "text/plain";
	public static final String TEXT_XML = "text/xml";
	public static final String AUDIO_XML = "audio/xml";
	public static final String VIDEO_XML = "video/xml";
	public static final String FILE_XML = "file/xml";
	public static final String IMAGE_XML = "image/xml";
    public static final String ARTICLE_XML = "article/xml";
    public static final String NTF_JSON = "ntf/json";
    public static final String EVENT_XML = "event/xml";
    public static final String MEDIA_XML = "media/xml";
    public static final String BOX_XML = "box/xml";
    public static final String RICH_XML = "rich/xml";
    public static final String EVENT_JSON = "event/json";
    public static final String SYNC_JSON = "docsync/json";
    public static final String IMG_XML = "img/xml";
    public static final String FOLDER_XML = "folder/xml";
    public static final String CTL_JSON = "ctl/json";
	public static final String STREAM_XML = "stream/xml";
    public static final String TEL_JSON = "tel/json";

	/**
	 * 枚举值
	 */
	private int mValue;

	ContentType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Linear scan over the constants; an unknown code such as 14 returns null.
	 */
	public static ContentType getType(int value) {
		for (ContentType type : ContentType.values()) {
			if (type.mValue == value) {
				return type;
			}
		}
		return null;
	}

    /**
     * Case-insensitive, so "TEXT/PLAIN" gives TEXT. Null, empty or unlisted strings return null.
     * No string maps to SYSTEM_P2P, so that kind never comes out of this method.
     */
    public static ContentType getTypeByString(String value) {
        if(!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase(TEXT_PLAIN) || value.equalsIgnoreCase(TEXT_XML)) {
                return TEXT;
            }
            // Both picture strings give PICTURE, but getStringValue writes back only img/xml, so
            // image/xml does not survive a round trip.
            if (value.equalsIgnoreCase(IMAGE_XML)||value.equalsIgnoreCase(IMG_XML)) {
                return PICTURE;
            }
            // A folder string is read as FILE and written back as file/xml.
            if (value.equalsIgnoreCase(FILE_XML)||value.equalsIgnoreCase(FOLDER_XML)) {
                return FILE;
            }
            if (value.equalsIgnoreCase(AUDIO_XML)) {
                return AUDIO;
            }
            if (value.equalsIgnoreCase(VIDEO_XML)) {
                return VIDEO;
            }
            if (value.equalsIgnoreCase(ARTICLE_XML)) {
                return ARTICLE;
            }

            if (value.equalsIgnoreCase(MEDIA_XML)) {
                return MEDIA;
            }
            // The notification string maps to SYSTEM, not to a kind named after it.
            if (value.equalsIgnoreCase(NTF_JSON)) {
                return SYSTEM;
            }

            if (value.equalsIgnoreCase(CTL_JSON)) {
                return CONTROL;
            }

            // The xml and json event strings give different kinds: EVENT and MODULE_EVENT.
            if (value.equalsIgnoreCase(EVENT_XML)) {
                return EVENT;
            }

            if (value.equalsIgnoreCase(EVENT_JSON)) {
                return MODULE_EVENT;
            }

            if (value.equalsIgnoreCase(BOX_XML)) {
                return BOX;
            }
            if (value.equalsIgnoreCase(SYNC_JSON)) {
                return SYNC;
            }

			if (value.equalsIgnoreCase(STREAM_XML)) {
				return STREAM;
			}

            if (value.equalsIgnoreCase(RICH_XML)) {
                return RICH;
            }

            if (value.equalsIgnoreCase(TEL_JSON)) {
                return TEL;
            }
        }
        return null;
    }

	public static final int VIEW_TYPE_COUNT = 13;
    /**
     * Looks up the constant by its own code; the codes are distinct, so this finds the current
     * constant. Kinds with no case, which among the shown constants is only SYSTEM_P2P, get
     * "custom".
     */
    public String getStringValue() {
        ContentType type = getType(mValue);
        String typeStr;
        switch (type){
            case TEXT:
                // TEXT writes text/plain even though text/xml also parses to TEXT.
                typeStr = TEXT_PLAIN;
                break;
            case AUDIO:
                typeStr = AUDIO_XML;
                break;
            case VIDEO:
                typeStr = VIDEO_XML;
                break;
            case FILE:
                typeStr = FILE_XML;
                break;
			case PICTURE:
				typeStr = IMG_XML;
				break;
            case ARTICLE:
                typeStr = ARTICLE_XML;
                break;

            case MEDIA:
                typeStr = MEDIA_XML;
                break;
            case CONTROL:
                typeStr = CTL_JSON;
                break;
            case SYSTEM:
                typeStr = NTF_JSON;
                break;
            case EVENT:
                typeStr = EVENT_XML;
                break;
            case MODULE_EVENT:
                typeStr = EVENT_JSON;
                break;
            case BOX:
                typeStr = BOX_XML;
                break;
            case SYNC:
                typeStr = SYNC_JSON;
                break;

            case STREAM:
                typeStr = STREAM_XML;
                break;

            case RICH:
                typeStr = RICH_XML;
                break;

            case TEL:
                typeStr = TEL_JSON;
                break;
            // Reached by SYSTEM_P2P, so its string form is "custom"; getTypeByString returns null
            // for that string.
            default:
                typeStr="custom";
        }

        return typeStr;
    }
}
