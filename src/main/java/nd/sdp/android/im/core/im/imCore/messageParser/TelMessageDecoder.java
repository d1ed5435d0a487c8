/*
 * Stores the raw text on a new TelMessageImpl with no parsing. The factory registers this decoder
 * for the tel/json type.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;

/**
 * 电话消息解析
 */
public class TelMessageDecoder implements IMessageDecoder{

	@Override
	public SDPMessageImpl parseMessage(String rawMessage) {
		TelMessageImpl message = new TelMessageImpl();
        message.setRawMessage(rawMessage);

		return message;
	}
}
