/*
 * Event messages with a name and an event key, not saved to the database or shown in the
 * conversation list. packMessage encodes both values into event XML.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.messageCodec.MessageEncoder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IEventMessage;

/**
 * Event消息实现类
 *
 */
public class EventMessageImpl extends SDPMessageImpl implements IEventMessage {

	@Transient
	private String mName;
	@Transient
	private String mEventKey;

	public EventMessageImpl() {
		super();
		isSaveDb = false;
		isNeedShowInConversation = false;
		contentType = ContentType.EVENT.getStringValue();
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getEventKey() {
		return mEventKey;
	}

	public void setEventKey(String pEventKey) {
		this.mEventKey = pEventKey;
	}

	public void setName(String name) {
		// The name is also written to the search text.
		this.searchText = this.mName = name;
	}
	
	public static EventMessageImpl newInstance(String name, String eventKey) {
		// A null name becomes an empty string, and every message built here starts out marked as
		// read.
		if (name == null) {
			name = "";
		}
		EventMessageImpl eventMessage = new EventMessageImpl();
		eventMessage.setName(name);
		eventMessage.setEventKey(eventKey);
		eventMessage.setRead(true);
		return eventMessage;
	}

	@Override
	public void packMessage() {
		this.rawMessage = MessageEncoder.createEventXml(this.mName, this.mEventKey);
	}
}
