/*
 * String identifiers for payment channels, held in static fields that are not final.
 */
package com.nd.model;

/**
 * 支付通道
 */

public class Channel {
    /**
     * Plain strings; since the fields are not final, any code can reassign them.
     */
    public static String ALIPAY = "alipay";         // APP支付，支付宝
    public static String ALIPAY_WAP = "alipay_wap"; //  WAP支付，支付宝-网页
    public static String ALIPAY_QR = "alipay_qr"; //二维码支付 支付宝扫码支付
    public static String ALIPAY_PAY = "alipay_pay";
    public static String WX = "wx"; // APP支付，微信
    public static String WX_PUB = "alipay_pub"; //公众账号支付
    public static String WX_PUB_QR = "alipay_pub_qr";
}
