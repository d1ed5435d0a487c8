/*
 * Defines a message whose content type is fixed to stream/xml by the constructor. Its file name
 * and numeric type are kept only in memory, filled by the setters and read back through the
 * IStreamMessage getters.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

public class StreamMessageImpl extends SDPMessageImpl implements IStreamMessage{
	@Transient
	private String mFileName;
	@Transient
	private String mSession;
	@Transient
	private int mType;
	
	public StreamMessageImpl() {
		super();
		contentType = "stream/xml";
	}

	@Override
	public String getFileName() {
		// Returns an empty string instead of null when no file name has been set.
		return mFileName == null ? "" : mFileName;
	}

	@Override
	public int getType() {
		return mType;
	}
	
	public void setFileName(String filename) {
		mFileName = filename;
	}
	
	public void setType(int type) {
		mType = type;
	}

}
