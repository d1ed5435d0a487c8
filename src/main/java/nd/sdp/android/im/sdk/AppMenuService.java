/*
 * Holds the app menu server address in a static field, empty until set.
 */
package nd.sdp.android.im.sdk;

/**
 * APP菜单服务器
 *
 */
public final class AppMenuService {
	private static String APP_MENU_URL = "";

	/**
	 * 设置APP菜单地址
	 */
	public static void setAppMenuUrl(String url){
		APP_MENU_URL = url;
	}

	public static String getAppMenuUrl(){
		return APP_MENU_URL;
	}
}
