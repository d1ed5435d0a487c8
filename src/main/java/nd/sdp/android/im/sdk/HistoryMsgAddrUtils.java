/*
 * Builds the address of the history-message web page for a conversation and signs it with a MAC
 * token from UCManager. gotoHistoryViewUrl first builds the bare URL and passes it, with the GET
 * method, to getToken. getToken wraps the method and URL in a WebRequestDelegate so UCManager can
 * read the method, host and path. UCManager returns JSON, which is reduced to three lines,
 * Base64-encoded and URL-encoded. The page address is then rebuilt with the token and the device
 * locale added as query parameters.
 */
package nd.sdp.android.im.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.IOException;
import java.net.URI;
import java.util.Locale;

public final class HistoryMsgAddrUtils {
	/**
	 * Base prefix for the page path; while it is empty, the built URL begins with
	 * "/static/message.html".
	 */
	public static String HISTORY_MSG_SERVICE = "";
	private static final String LABELTEXT_KEY_CONV_ID = "conv_id";
	private static final String LABELTEXT_KEY_TIME = "time";
	private static final String LABELTEXT_KEY_LANG = "lang";
	private static final String LABELTEXT_KEY_TOKEN = "token";

	public static void setHistoryMsgService(String service) {
		HISTORY_MSG_SERVICE = service;
	}

	public static String getHistoryMsgService() {
		return HISTORY_MSG_SERVICE;
	}

	/**
	 * 获取带token和语言的历史消息页面地址
	 *
	 * @param context
	 * @param conversationId
	 */
	public static String gotoHistoryViewUrl(Context context,
			String conversationId) {
		// The URL is built twice: the bare form is what gets signed, and the second form carries
		// the token. Any failure is printed and leaves the result null.
		String res = null;
		try {
			String url = HistoryMsgAddrUtils.getHistoryMsgAddr(conversationId,
					null, null, null);
			String toke = HistoryMsgAddrUtils.getToken("GET", url);
			Locale locale = context.getResources().getConfiguration().locale;
			res = HistoryMsgAddrUtils.getHistoryMsgAddr(conversationId, null,
					toke, locale);
		} catch (Exception e) {
			e.printStackTrace();
			String error = e.getMessage();
			if (!TextUtils.isEmpty(error)) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT);
			}
		}
		return res;
	}

	/**
	 * Parameters are added in a fixed order: time, then token, then lang. For base "S", id "c1",
	 * token "t" and locale zh_CN, the result is
	 * "S/static/message.html?conv_id=c1&token=t&lang=zh_CN". Values are appended without encoding
	 * here.
	 */
	public static String getHistoryMsgAddr(String conversationId, String display_time, String token, Locale locale) {
		// An empty or null id throws, and gotoHistoryViewUrl turns that into a null result.
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId is null");
		}
		String url = HISTORY_MSG_SERVICE + "/static/message.html";
		url += '?';
		url += LABELTEXT_KEY_CONV_ID;
		url += "=";
		url += conversationId;

		if (!TextUtils.isEmpty(display_time)) {
			url += '&';
			url += LABELTEXT_KEY_TIME;
			url += "=";
			url += display_time;
		}
		if (!TextUtils.isEmpty(token)) {
			url += '&';
			url += LABELTEXT_KEY_TOKEN;
			url += "=";
			url += token;
		}
		if (locale != null) {
			url += '&';
			url += LABELTEXT_KEY_LANG;
			url += '=';
			url += locale.toString();
		}
		return url;
	}

	public static String getToken(String smethod, String url) {
		UCManager uc = UCManager.getInstance();
		WebRequestDelegate delegate = new WebRequestDelegate(smethod, url);
		// The second argument is passed to UCManager as true; the returned JSON is replaced by its
		// mac, access_token and nonce fields joined with CRLF.
		String jsonToken = uc.getMACContent(delegate, true);
		if (!TextUtils.isEmpty(jsonToken)) {
			jsonToken = replaceJson(jsonToken);
		}
		// The token is Base64-encoded without line breaks and then URL-encoded for the query string.
		String encryptedToken = Base64.encodeToString(jsonToken.getBytes(),
				Base64.NO_WRAP);
		return Uri.encode(encryptedToken);
	}

	/**
	 * Returns null when the JSON cannot be read into MACContent.
	 */
	private static String replaceJson(String sJson) {
		ObjectMapper mapper = new ObjectMapper();
		String string = "";
		try {
			MACContent user = mapper.readValue(sJson, MACContent.class);
			string = user.mac + "\r\n" + user.access_token + "\r\n"
					+ user.nonce;
		} catch (IOException e) {
			e.printStackTrace();
			string = null;
		}
		return string;
	}

	/**
	 * 将HTTP方法名转为请求方法编号，未知方法按GET(0)处理
	 */
	public static int stringToMethod(String method) {
		// Null or unrecognised names stay 0; "DEPRECATED_GET_OR_POST" maps to -1.
		int IRMethod = 0;
		if ("GET".equals(method)) {
			IRMethod = 0;
		} else if ("PUT".equals(method)) {
			IRMethod = 2;
		} else if ("POST".equals(method)) {
			IRMethod = 1;
		} else if ("DELETE".equals(method)) {
			IRMethod = 3;
		} else if ("PATCH".equals(method)) {
			IRMethod = 7;
		} else if ("HEAD".equals(method)) {
			IRMethod = 4;
		} else if ("OPTIONS".equals(method)) {
			IRMethod = 5;
		} else if ("TRACE".equals(method)) {
			IRMethod = 6;
		} else if ("DEPRECATED_GET_OR_POST".equals(method)) {
			IRMethod = -1;
		}
		return IRMethod;
	}

	/**
	 * Target for Jackson; each field is bound to the JSON key of the same name.
	 */
	public static class MACContent {
		@JsonProperty("mac")
		public String mac;
		@JsonProperty("access_token")
		public String access_token;
		@JsonProperty("nonce")
		public String nonce;
	}

	/**
	 * Exposes the method, host and path-plus-query of a URL to UCManager for computing the MAC;
	 * request headers are not recorded.
	 */
	private static class WebRequestDelegate implements IRequestDelegate {

		private URI mURI;
		private int mMethod;

		public WebRequestDelegate(String sMethod, String url) {
			// URI.create throws IllegalArgumentException for a malformed URL, which
			// gotoHistoryViewUrl catches.
			mURI = URI.create(url);
			mMethod = stringToMethod(sMethod);
		}

		@Override
		public int getMethod() {
			return mMethod;
		}

		@Override
		public String getHost() {
			String host = "";
			try {
				host = mURI.getHost();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return host;
		}

		@Override
		public String getURI() {
			// For "S/static/message.html?conv_id=c1" this returns
			// "/static/message.html?conv_id=c1"; an empty path becomes "/".
			String sPath = mURI.getPath();
			if (TextUtils.isEmpty(sPath)) {
				sPath = "/";
			}
			String param = mURI.getQuery();
			if (!TextUtils.isEmpty(param)) {
				sPath = sPath + "?" + param;
			}
			return sPath;
		}

		@Override
		public void setRequestHead(String name, String value) {
		}
	}
}
