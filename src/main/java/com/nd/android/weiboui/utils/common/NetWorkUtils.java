/*
 * Reads the active network from the system connectivity service to answer four questions: which
 * carrier's mobile access point is in use, whether any network is available, whether it is Wi-Fi,
 * and whether it is a slow GPRS link. Each method queries afresh and keeps no state;
 * isLowerRateNetWork takes its context from the SDK manager's application instead of a parameter.
 */
package com.nd.android.weiboui.utils.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.smartcan.datalayer.manager.SdkManager;

/**
  * 
  * 文件名：NetWorkUtils.java
  * 描述：网络工具类
  */ 
public class NetWorkUtils {

	/**
	 * 中国移动
	 */
	private static final int CMCC = 1;

	/**
	 * 中国联通
	 */
	private static final int CUCC = 2;

	/**
	 * 中国电信
	 */
	private static final int CTCC = 3;

	/**
	  * 获取手机网络
	  * @param context
	  * @return
	  */
	public static int getAPNType(Context context) {
		// Returns -1 for no active network, a non-mobile network, a missing APN name or an
		// unrecognised one; otherwise CMCC, CUCC or CTCC by the APN name matched below, compared
		// in lowercase so that "CMNET" counts too.
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String str = networkInfo.getExtraInfo();
			if (str == null) {
				return netType;
			}
			// 分别判断cmnet、cmwap、3gnet、uninet、3gwap、uniwap、ctwap、ctnet
			str = str.toLowerCase();
			if (str.equals("cmnet") || str.equals("cmwap")) {
				// 移动 cmnet cmwap
				netType = CMCC;
			} else if (str.equals("3gwap") || str.equals("3gnet") || str.equals("uniwap") || str.equals("uninet")) {
				// 联通 3gwap 3gnet uninet uniwap
				netType = CUCC;
			} else if (str.equals("ctwap") || str.equals("ctnet")) {// 电信ctwap ctnet
				netType = CTCC;
			}
		}
		return netType;
	}

	/**
	  * 判断网络状态
	  * @param context
	  * @return
	  */ 
	public static boolean judgeNetWorkStatus(Context context) {
        // A null context, or no active network, counts as unavailable.
        if (context == null) {
            return false;
        }
        boolean networkState = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info != null) {
            networkState = info.isAvailable();
        }
        return networkState;
    }
	
	/**
	  * 是否是wifi
	  * @param context
	  * @return
	  */ 
	public static boolean isWifi(Context context) {
		// Only the active network is checked, so Wi-Fi that is connected but not active gives
		// false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
		&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		return true;
		}
		return false;
	}
	
	
	/**
	  * 是否低档网络
	  * @return
	  */ 
	public static boolean isLowerRateNetWork() {
		// Starts pessimistic: a missing application, context or active network all report a low
		// rate; only an active network that is not mobile GPRS clears it, so mobile EDGE or LTE
		// count as not low.
		boolean isLowerRate = true;
		Application app = SdkManager.sharedManager().getApp();

		if (app != null) {
			Context context = app.getApplicationContext();
			if (context != null) {
				ConnectivityManager connMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null
						&& (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE || networkInfo
								.getSubtype() != TelephonyManager.NETWORK_TYPE_GPRS)) {
					isLowerRate = false;
				}
			}
		}

		return isLowerRate;
	}
}
