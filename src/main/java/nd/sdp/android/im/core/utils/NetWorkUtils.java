/*
 * Reports whether a network is available and builds a readable one-line description of the active
 * connection for logging. getNetworkInfo reads the active NetworkInfo from the SDK-wide context
 * and branches on its type. Mobile connections take their label from the preferred APN's user
 * field, or from the network's extra info when that field is empty, plus a fast-network flag from
 * the telephony type. Wi-Fi connections append a block of WifiInfo fields. Any exception in that
 * path is caught and appended to the text instead of thrown.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

public final class NetWorkUtils {
	private static final String CMWAP	= "cmwap";
	private static final String CMNET	= "cmnet";

	/**
	 * Content URI of the preferred APN row; getCTInfo reads its "user" column.
	 */
	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static final String WAP_3G	= "3gwap";
	private static final String NET_3G	= "3gnet";
	private static final String UNIWAP	= "uniwap";
	private static final String UNINET	= "uninet";
	private static final String CTNET	= "ctnet";
	private static final String CTWAP	= "ctwap";
	private NetWorkUtils(){}

	/**
	 * 判断是否有网
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvaiable(Context context) {
		// A null context yields false instead of a NullPointerException.
		if (context == null) {
			return false;
		} else {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network, which falls
			// through to false.
			NetworkInfo info = conManager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取网络信息
	 *
	 * @return
	 */
	public static String getNetworkInfo() {
		// All branches append to this buffer, so the caller always gets a string, even when an
		// exception is thrown along the way.
		StringBuffer info = new StringBuffer();
		try {
			// Relies on the SDK-wide context having been set beforehand; if it is null, the
			// getSystemService call throws and the catch below records the error text.
			Context context = IMSDKGlobalVariable
					.getContext();
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// 获取网络状态 
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();



			if (networkInfo != null && networkInfo.isAvailable()) {
				int nType = networkInfo.getType();
				if (nType == ConnectivityManager.TYPE_MOBILE) {
					// The APN user field is preferred; an empty or null value falls back to the
					// extra info. For example, an extra info of "cmnet" on an LTE link gives
					// "network type:cmnet,is 3G:true".
					String detail = getCTInfo(context);
					if (TextUtils.isEmpty(detail)) {
						detail = networkInfo.getExtraInfo();
					}
					boolean is3G = isFastMobileNetwork(context);
					info.append("network type:");
					info.append(detail);
					info.append(",is 3G:" + is3G);
				} else if (nType == ConnectivityManager.TYPE_WIFI) {

					info.append("network type:").append("wifi,");
					info.append(getWifiInfo(context));

				}else {
					// Other connection types record their numeric type and extra info, separated
					// by a comma.
					info.append("unknown network type:" + nType + ","
							+ networkInfo.getExtraInfo());
				}

			} else {
				info.append("network invalid");
			}



		} catch (Exception e) {
			info.append("getNetworkInfo error:" + e.getMessage());
		}

		return info.toString();
	}


	private static String getWifiInfo(Context pContext) {
		/*
		 * 获得WifiManager
		 */
		WifiManager mWifi = (WifiManager) pContext
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = mWifi.getConnectionInfo();

		String wifiMac = wifiInfo.getMacAddress();
		// getMacAddress can return null, so a fixed placeholder is shown in its place.
		if(wifiMac==null) wifiMac = "No Wifi Device";

		StringBuffer sb = new StringBuffer();
		sb.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）："
				+ wifiInfo.getBSSID());
		sb.append("\n\n获取SSID 是否被隐藏：" + wifiInfo.getHiddenSSID());
		sb.append("\n\n获取IP 地址：" + wifiInfo.getIpAddress());
		sb.append("\n\n获取连接的速度：" + wifiInfo.getLinkSpeed());
		sb.append("\n\n获取Mac 地址（手机本身网卡的MAC地址）：" + wifiMac);
		sb.append("\n\n获取802.11n 网络的信号：" + wifiInfo.getRssi());
		sb.append("\n\n获取SSID（所连接的WIFI的网络名称）：" + wifiInfo.getSSID());
		sb.append("\n\n获取具体客户端状态的信息：" + wifiInfo.getSupplicantState());

		// The result follows "network type:wifi," in getNetworkInfo, so the Wi-Fi block comes
		// right after that comma.
		return "WIFI网络信息:  "+sb.toString();
	}

	/**
	 * 获取移动网络信息
	 * 读取首选APN的user字段
	 *
	 */
	private static String getCTInfo(Context pContext) {
		// The query can return null, and then the method returns null. If reading the row throws,
		// the exception propagates to the catch in getNetworkInfo.
		Cursor cursor = pContext.getContentResolver().query(
				PREFERRED_APN_URI, null, null, null, null);
		String info = null;
		if (cursor != null) {
			cursor.moveToFirst();
			info =cursor.getString(cursor.getColumnIndex("user"));
		}
		// The cursor is closed after the single read, and only when the query returned one.
		if (cursor != null) {
			cursor.close();
		}
		return info;

	}

	/**
	 * 判断网络是否是3g网络
	 * @param context
	 * @return boolean
	 */
	private static boolean  isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 3G-and-later types (EVDO 0/A/B, HSDPA, HSUPA, HSPA, HSPA+, UMTS, eHRPD, LTE) return
		// true. 2G types (GPRS, EDGE, CDMA, 1xRTT, iDEN), UNKNOWN and any type not listed here
		// fall to false.
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return false;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return false;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				return false;
		}
	}
}
