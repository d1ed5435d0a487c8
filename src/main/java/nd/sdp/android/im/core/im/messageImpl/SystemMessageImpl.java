/*
 * Holds a notification message whose raw JSON is read lazily. getSystemNotify parses the cmd field
 * into a SystemNotify on first use, and setRawMessage copies the JSON content field into
 * searchText. packMessage is a no-op, so rawMessage must already be set by the receiver.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.util.Log;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageImpl extends SDPMessageImpl implements ISystemMessage{

	@Transient
	private SystemNotify mSystemNotify;
	@Transient
	private String gid;
	@Transient
	private int mViewType;
	
	public SystemMessageImpl() {
		super();
		contentType = "ntf/json";
	}

	@Override
	public SystemNotify getSystemNotify() {
		// The parse runs only while the cached value is null. If getTypeByString returns null for
		// an unknown cmd, later calls parse the JSON again.
		if(mSystemNotify == null && rawMessage != null) {
			try {
				Log.d(IMSDKConst.LOG_TAG, "getSystemNotify:" + rawMessage);
				JSONObject content = new JSONObject(rawMessage);
				String cmd = content.optString("cmd");
				setSystemNotify(cmd);
			}catch(JSONException ex){
				// On malformed JSON the exception is only printed, and the method returns whatever
				// mSystemNotify already held, possibly null.
				ex.printStackTrace();
			}
		}
		return mSystemNotify;
	}
	
	void setSystemNotify(String systemNotify) {
        mSystemNotify = SystemNotify.getTypeByString(systemNotify);
	}


	@Override
	public void packMessage() {
		// 系统消息不需要打包
		return;
	}
	
	@Override
	public void setRawMessage(String rawMessage) {
		super.setRawMessage(rawMessage);
		// The substring check skips JSON parsing for payloads that cannot carry a content field. A
		// parse failure leaves searchText unchanged.
		if (rawMessage != null && rawMessage.contains("content")) {
			try {
				JSONObject content = new JSONObject(rawMessage);
				searchText = content.optString("content");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
}
