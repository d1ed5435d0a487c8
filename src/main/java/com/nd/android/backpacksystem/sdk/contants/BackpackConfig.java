/*
 * Holds global backpack settings as mutable statics: the page sizes used for fetches and the base
 * service URL. A call to setEnvironment changes the value every later getEnvironment call returns.
 */
package com.nd.android.backpacksystem.sdk.contants;

/**
 * 用于设置背包系统的环境Url
 *
 */
public class BackpackConfig {
    // 每次获取数据条数
    public static int FETCH_SIZE_EACH_TIME_20 = 20;
    public static int FETCH_SIZE_EACH_TIME_50 = 50;
    public static int FETCH_SIZE_EACH_TIME_100 = 100;

    private static String environmentUrl = "http://backpack-service.example";

    /**
     * 外层环境Url
     */
    public static void setEnvironment(String envUrl) {
        environmentUrl = envUrl;
    }

    public static String getEnvironment() {
        return environmentUrl;
    }
}
