/*
 * Static helpers that check whether a string is all digits and whether the device currently has a
 * usable network connection.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class CommUtil
{
    /**
     * 这个类不应该实例化
     */
    private CommUtil(){}

    public static boolean isNumeric(String str)
    {
    	// Null, empty or whitespace-only input is false; otherwise [0-9]* must match the whole
    	// string, so "123" is true while " 12", "-5" and "1.5" are false.
    	if(str == null || "".equals(str.trim())) return false;
    	
    	Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断当前网络是否可用
     */
    public static boolean judgeNetWorkStatus(Context context)
    {
        boolean is = false;
        if( context == null ) {
            return false;
        }

        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network this is null, which is reported as unavailable.
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if( networkInfo != null )
        {
            is = networkInfo.isAvailable();
        }
        return is;
    }
}
