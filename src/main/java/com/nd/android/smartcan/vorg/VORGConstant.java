/*
 * Holds the virtual organization service's version path segment, the config key for its base URL
 * and the placeholder form of that key. It also picks a base URL for each UCEnv.
 */
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.UCEnv;

public final class VORGConstant {

    public static final String UC_VORG_VERSION = "v0.1/";

    public static final String HTTP_CONFIG_KEY_UC_VORG_BASE_URL = "UCVORGBaseUrl";

    /**
     * Evaluates to ${UCVORGBaseUrl}, the same placeholder that LoginImpl and VORGManager put in
     * their request URLs.
     */
    public static final String HTTP_CONFIG_VALUE_UC_VORG_BASE_URL = "${"+HTTP_CONFIG_KEY_UC_VORG_BASE_URL+"}";

    private VORGConstant(){
    }

    /**
     * 虚拟组织服务地址
     */
    public static String getUcVORGServerUrl(UCEnv env){
        // Product is the default; a null environment, or any UCEnv value not listed in the switch,
        // keeps it.
        String baseUrl = "https://vorg-product.example/";

        // The null check must come before the switch, which would throw NullPointerException on a
        // null enum.
        if (env == null) {
            return baseUrl;
        }

        switch (env) {
            case Product:
                baseUrl = "https://vorg-product.example/";
                break;

            //开发环境地址
            case Development:
                baseUrl = "https://vorg-development.example/";
                break;

            //测试环境地址
            case Test:
                baseUrl = "https://vorg-testing.example/";
                break;

            case QA:
                baseUrl = "https://vorg-quality.example/";
                break;
            case PreProduct:
                baseUrl= "https://vorg-preproduct.example/";
                break;
        }

        return baseUrl;
    }
}
