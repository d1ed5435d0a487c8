/*
 * URL prefixes that QrcodeOperation searches for in scanned text to choose a handler, plus a
 * bundle key for a scanned URL.
 */
package com.nd.module_im.qrcode;

/**
 *  扫描URL常量
 */
public class QRActionUrl {

	/** 登录 */
	public static final String ACTIONURL_LOGIN = "http://qr.service.example/s/login/";

	/** 加群 */
	public static final String ACTIONURL_ADD_GROUP = "http://qr.service.example/s/group/";

	/** 添加好友 */
	public static final String ACTIONURL_ADD_FRIEND = "http://qr.service.example/s/friend/";

	/** 添加公众号 */
	public static final String ACTIONURL_ADD_OFFICIAL = "http://qr.service.example/s/official/";

	public static final String BUNDLEKEY_SCANURL = "bundlekey_scanurl";

}
