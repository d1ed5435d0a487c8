/*
 * Message delivery states with numeric codes. There is no code 5, so getType(5) returns null.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 消息状态
 */
public enum MessageStatus {
	SEND_SENDING(1),
	SEND_FAIL(2),
	SEND_SUCCESS(3),
	SEND_FORBIDDEN(4),
    RECEIVED(6);

	/**
	 * 枚举值
	 */
	private int mValue;

	private MessageStatus(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static MessageStatus getType(int value) {
		for (MessageStatus status : MessageStatus.values()) {
			if (status.mValue == value) {
				return status;
			}
		}
		return null;
	}
	
	/**
	 * RECEIVED has no label and returns an empty string.
	 */
	public String getDesc(){
		if(mValue==MessageStatus.SEND_FAIL.getValue()){
			return "send fail";
		}else if(mValue==MessageStatus.SEND_SENDING.getValue()){
		   return "sending";
		}else if(mValue==MessageStatus.SEND_SUCCESS.getValue()){
			return "send success";
		}else if(mValue==MessageStatus.SEND_FORBIDDEN.getValue()){
			return "forbidden";
		}
		return "";
	}

}
