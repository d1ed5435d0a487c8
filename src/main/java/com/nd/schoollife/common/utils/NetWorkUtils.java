/*
 * Reads the active network from ConnectivityManager to answer connectivity questions: whether any
 * network is available, whether it is Wi-Fi, whether it is the slow GPRS kind, and which carrier
 * code a mobile access point name maps to. getAPNType, judgeNetWorkStatus and isWifi use the
 * Context passed in, while isLowerRateNetWork takes the application from SdkManager.
 */
package com.nd.schoollife.common.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.smartcan.datalayer.manager.SdkManager;

/**
 * 网络工具类
 */
public class NetWorkUtils {
    
    private static final int CMCC = 1;// "移动"; //1
    private static final int CUCC = 2;//"联通"; //2
    private static final int CTCC = 3;//"电信"; //3

    /**
     * 获得网络类型
     * 
     * @param context
     * @return 1->移动,2->联通,3->电信,-1->其他或无网络
     */
    public static int getAPNType(Context context) {

        // Stays -1 for no active network, a non-mobile network, a mobile network without extra
        // info, or an access point name outside the lists below.
        int netType = -1;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE && networkInfo.getExtraInfo() != null) {
            // Lower-cased so names match regardless of case, e.g. CMWAP matches cmwap and yields
            // code 1.
            String extraInfo = networkInfo.getExtraInfo().toLowerCase();

            if (extraInfo.equals("cmnet") || extraInfo.equals("cmwap")) {
                netType = CMCC;
            } else if (extraInfo.equals("3gnet") || extraInfo.equals("3gwap") || extraInfo.equals("uninet")
                    || extraInfo.equals("uniwap")) {
                netType = CUCC;
            } else if (extraInfo.equals("ctnet") || extraInfo.equals("ctwap")) {
                netType = CTCC;
            }
        }
        return netType;
    }
    
    /**
     * 
     * 判断网络状况
     * 
     * @param context
     * @return true 网络可用
     */
    public static boolean judgeNetWorkStatus(Context context) {
        // A null context reports no network instead of failing.
        if(context == null) {
            return false;
        }
        
        boolean netWorkStatus = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) { //需要加上这个判断，才能够实现网络判断，不然即使是对网络未连接，也仍然能进入这里面
            netWorkStatus = networkInfo.isAvailable();
        }
        
        return netWorkStatus;
    }
    
    /**
     * Wifi连接已开启并且可用
     * 
     * @param context
     * @return 是否连接wifi网络
     */
    public static boolean isWifi(Context context) {

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conManager.getActiveNetworkInfo();

        // Only the type of the active network counts, so Wi-Fi is reported only while it is the
        // network in use.
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
    
    /**
     * 判断是否为低速网络（无网络或GPRS移动网络）
     */
    public static boolean isLowerRateNetWork(){
    	//false : 是高标准  网络
    	boolean isLwerRateNet = true;

    	Application application = SdkManager.sharedManager().getApp();
    	if (application != null) {
    		Context context = application.getApplicationContext();
    		if (context != null) {
    			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

    			if (networkInfo != null) {
    				// Fast unless the network is mobile with GPRS subtype; e.g. Wi-Fi, or a mobile
    				// network with another subtype, clears the flag.
    				if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE
    						|| networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_GPRS) {
    					isLwerRateNet = false;
    				}
    			}
    		}
    	}
    	return isLwerRateNet;
    }

}
