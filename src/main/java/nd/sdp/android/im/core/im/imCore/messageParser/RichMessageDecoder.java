/*
 * Stores the raw text on a new RichMessageImpl without parsing it. The factory maps rich/xml to
 * this decoder.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

public class RichMessageDecoder implements IMessageDecoder {
	@Override
	public SDPMessageImpl parseMessage(String rawMessage) {
		SDPMessageImpl message = new RichMessageImpl();
		message.setRawMessage(rawMessage);
		return message;
	}
}
