/*
 * Custom message carrying free text, a type string, a target module name and a set of headers.
 * Headers live in three forms: a map, a JSONObject, and its string form headerValues, which is the
 * only one of the three that is not marked transient. addHeader updates all three, while
 * getHeaders parses the string once and copies its keys into the map. packMessage is empty, so
 * this class never builds rawMessage itself.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.HashMap;
import java.util.Iterator;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageImpl extends SDPMessageImpl implements ICustomMessage {

	@Transient
	private String mText;
	@Transient
	private String mType;

	private HashMap<String, String> headers = new HashMap<String, String>();
	private JSONObject headerJson;
	private String headerValues;
	@Transient
	private String mProcessModule;

	public CustomMessageImpl() {
		this.contentType = "custom";
	}

	public String getText() {
		return mText;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}
	
	public static CustomMessageImpl newInstance(String text, String type) {
		// A null text becomes an empty string; a null type is kept as it is.
		if (text == null) {
			text = "";
		}
		CustomMessageImpl textMessage = new CustomMessageImpl();
		textMessage.setText(text);
		textMessage.setType(type);
		return textMessage;
	}

	@Override
	public void packMessage() {

	}

	public void setContentEncoding(String contentEncoding) {

	}

	@Override
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * 获取消息头，由保存的JSON头信息解析而来
	 * @return	消息头键值对，无头信息时返回null
	 */
	public HashMap<String, String> getHeaders() {
		// The JSON is parsed from the stored string only while no cached object exists, so after a
		// first parse a later setHeaderValue call does not change the result.
		if (headerJson == null) {
			if (headerValues == null) {
				return null;
			}
			try {
				headerJson = new JSONObject(headerValues);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		Iterator<String> keys = headerJson.keys();
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		// Keys are merged into the existing map, so entries already there stay alongside the
		// parsed ones.
		while (keys.hasNext()) {
			String key = keys.next();
			if (key != null) {
				headers.put(key, headerJson.optString(key));
			}
		}
		return headers;
	}

	public void addHeader(String headerKey, String headerValue) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		// An existing key is not overwritten; the first value added for it wins.
		if (!headers.containsKey(headerKey)) {
			headers.put(headerKey, headerValue);
			if (headerJson == null) {
				headerJson = new JSONObject();
			}
			try {
				headerJson.put(headerKey, headerValue);
				// The string form is regenerated after each new header so it stays in step with
				// the JSON.
				headerValues = headerJson.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	void setHeaderValue(String headerValue) {
		headerValues = headerValue;
	}

	public String getHeaderValueString() {
		return headerValues;
	}

	/**
	 * 设置需要处理消息的模块名
	 */
	public void setProcessModule(String processModule) {
		mProcessModule = processModule;
	}

	/**
	 * 获取需要处理消息的模块名
	 */
	public String getProcessModule() {
		return mProcessModule;
	}

}
