/*
 * Shared constants: the names under which the bridges are exposed to JavaScript, the default error
 * code JsHttpRequest reports, the image sizes toCsSize recognises and the preference key for the
 * guest-user URL.
 */
package com.nd.social.nnv.lib.jscall;

/**
 * @Description Common
 */
public class Common{
    // 注入WebView的JS接口名称
    public static final String JS_CALL_HTTP_REQ = "JsHttpRequest";
    public static final String JS_CALL_SAVE_SP = "JsSaveSp";
    public static final String JS_CALL_ANLYSIS = "AnlysisTools";

    public static final String HTTP_INTER_ERR = "1200";

    public static final int IMG_SIZE_80 = 80;
    public static final int IMG_SIZE_120 = 120;
    public static final int IMG_SIZE_160 = 160;
    public static final int IMG_SIZE_240 = 240;
    public static final int IMG_SIZE_320 = 320;
    public static final int IMG_SIZE_480 = 480;
    public static final int IMG_SIZE_640 = 640;
    public static final int IMG_SIZE_960 = 960;

    public static final String GUEST_USER_URL = "nnv_guest_user_url";

}
