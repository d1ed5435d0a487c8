/*
 * Turns a plain or XML text message into a TextMessageImpl whose text is the raw body, unchanged.
 * The factory uses it for both text/plain and text/xml.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

public class TextMessageDecoder implements IMessageDecoder {

	@Override
	public SDPMessageImpl parseMessage(String rawMessage) {
		SDPMessageImpl message = new TextMessageImpl();
        message.setRawMessage(rawMessage);
        decodeText((TextMessageImpl)message);
		return message;
	}

	/**
	 * Nothing is stripped or decoded, so a text/xml body keeps all its tags in the text.
	 */
	private void decodeText(TextMessageImpl message) {
		String text = message.getRawMessage();
        message.setText(text);
	}

}
