/*
 * Message whose raw payload is itself the displayed content, stored as rich/xml.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.message.IRichMessage;

public class RichMessageImpl extends SDPMessageImpl implements IRichMessage {
	public RichMessageImpl(){
		contentType = "rich/xml";
	}
	
	@Override
	public String getDisplayContent() {
		return rawMessage;
	}

}
