/*
 * Defines a plain text message. setText fills both the displayed text and the search text, and
 * packMessage encodes that text into rawMessage as XML through MessageEncoder, so setText must run
 * before packMessage.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.messageCodec.MessageEncoder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 实现了ITextMessage的具体子类
 *
 */
public class TextMessageImpl extends SDPMessageImpl implements ITextMessage{

	@Transient
	private String mText;
	
	public TextMessageImpl() {
		super();
		contentType = "text/plain";
	}

	@Override
	public String getText() {
		return mText;
	}

	@Override
	public void packMessage() {
		// A null mText is passed to the encoder unchanged; only newInstance guards against null.
		rawMessage = MessageEncoder.createTextXml(mText);
	}
	
	public void setText(String text) {
		mText = text;
		// Keeping searchText equal to the text lets text messages be matched by content search.
		searchText = text;
	}
	
	public static TextMessageImpl newInstance(String text) {
		if (text == null) {
			// A null text becomes an empty string before it reaches setText and packMessage.
			text = "";
		}
		TextMessageImpl msg = new TextMessageImpl();
		msg.setText(text);
		// Messages built here are marked read at once.
		msg.setRead(true);
		return msg;
	}

}
