/*
 * Hands out the official-account operator and holds the shared base URL that every request URL in
 * OfficialAccountHttpCom is built from, read at each call.
 */
package nd.sdp.android.im.contact.psp.core;

import android.content.Context;

/**
 * 获取核心操作类工厂
 *
 */
public final class OAComFactory {
	private static String mBaseUrl = "http://psp.service.example/";
	
	/**
	 * 获取核心操作类
	 * @param context
	 * @param pspUri 当前操作的账号uri(即为谁获取的数据，通常这参数可以请求可以设置为自身uri)
	 * @return
	 */
	public static OfficialAccountOperator getPspOperator(Context context, String pspUri) {
		return new OfficialAccountOperatorImpl(context, pspUri);
	}

	public static String getmBaseUrl() {
		return mBaseUrl;
	}

	public static void setBaseUrl(String pMBaseUrl) {
		mBaseUrl = pMBaseUrl;
	}
	
}
