package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 消息来源
 */
public enum MessageOrigin {

	/**
	 * 在线消息返回
	 * */
	ONLINE,

	/**
	 * 离线消息返回
	 * */
	OFFLINE,

	/**
	 * 所有消息返回，包括在线和离线消息
	 * */
	COMPLETE;
}
