/*
 * A single enum instance for QR code handling. At construction it maps each QRActionUrl prefix to
 * an action handler. decodeQRCode hands a bitmap to whichever listener handles the decode event
 * through AppFactory. getActivityWithQRCodeType sends decoded text to every handler whose prefix
 * appears anywhere in it.
 */
package com.nd.module_im.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.module_im.qrcode.action.IQrCodeAction;
import com.nd.module_im.qrcode.action.QrCodeFriendAction;
import com.nd.module_im.qrcode.action.QrCodeLoginAction;
import com.nd.module_im.qrcode.action.QrCodePspAction;
import com.nd.module_im.qrcode.action.QrcodeGroupAction;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 二维码相关操作
 */
public enum QrcodeOperation {
	/** 实例 */
	INSTANCE;

	private static final String PARAMS_KEY_IMAGE = "image";

	/** 二维码解析事件 */
	private static final String EVENT_QUCODE_CLICK_DECODE = "qrcode_decode";

	/** URL 扫描 处理类型管理 */
	private Map<String, IQrCodeAction> mActionMap = new HashMap<String, IQrCodeAction>();
	
	/**
	 * 构造函数
	 */
	QrcodeOperation() {

		/** 二维码扫描操作 */
		mActionMap = new HashMap<String, IQrCodeAction>();
		/** 二维码login操作类 */
		mActionMap.put(QRActionUrl.ACTIONURL_LOGIN, new QrCodeLoginAction());
		/** 二维码加群操作类 */
		mActionMap.put(QRActionUrl.ACTIONURL_ADD_GROUP, new QrcodeGroupAction());
		/** 二维码官方号操作类 */
        mActionMap.put(QRActionUrl.ACTIONURL_ADD_OFFICIAL, new QrCodePspAction());
		/** 二维码加好友操作类 */
		mActionMap.put(QRActionUrl.ACTIONURL_ADD_FRIEND, new QrCodeFriendAction());
	}
	
	/**
	 * @return 是否启用二维码功能
	 */
	public boolean isQRCode() {
		// Reports the QR feature as enabled unconditionally.
		return true;

	}

	/**
	 * 二维码解析
	 *
	 * @param bmp 要解析的bitmap
	 */
	public void decodeQRCode(Context context, Bitmap bmp) {
		MapScriptable param = new MapScriptable();
		// The bitmap travels under the "image" key; the decoding itself is done by the listener of
		// the "qrcode_decode" event.
		param.put(PARAMS_KEY_IMAGE, bmp);
		AppFactory.instance().triggerEvent(context, EVENT_QUCODE_CLICK_DECODE, param);
	}

	public Bitmap getQRCodeImage(String data){
		return null;
	}

	/**
	 * 根据二维码内容分发到对应的处理类
	 *
	 * @param context
	 *            所在context
	 * @param data
	 *            要解析的URL
	 */
	public void getActivityWithQRCodeType(Context context, String data) {

		// Null text is ignored.
		if(data == null)  return;

		Set<String> moudleUrl =  mActionMap.keySet();

		for(String key : moudleUrl) {
			if (data.contains(key)) {
				mActionMap.get(key).action(context,data);
			}
		}
	}
}
