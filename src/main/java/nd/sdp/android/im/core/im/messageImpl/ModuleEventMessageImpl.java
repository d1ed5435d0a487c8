/*
 * Module event message whose raw message is a JSON payload. getParam passes the whole raw string
 * under "event_param", and getEventName reads its "event_name" field.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

import org.json.JSONException;
import org.json.JSONObject;

// 模块事件消息，不保存到数据库，也不在会话列表中显示
public class ModuleEventMessageImpl extends SDPMessageImpl{

	@Transient
	private String mName;
	private String mEventKey;

	public ModuleEventMessageImpl() {
		super();
		isSaveDb = false;
		isNeedShowInConversation = false;
		contentType = ContentType.MODULE_EVENT.getStringValue();
	}

	public MapScriptable<String, String> getParam(){
		MapScriptable<String, String> param = new MapScriptable<String, String>();
		param.put("event_param", rawMessage);
		return param;
	}
	
	public String getEventName(){
		// Stays null when the raw message is not valid JSON, and becomes an empty string when the
		// field is absent.
		String event_name = null;
		try {
			final JSONObject jsonObject = new JSONObject(rawMessage);
			event_name = jsonObject.optString("event_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return event_name;
	}
}
