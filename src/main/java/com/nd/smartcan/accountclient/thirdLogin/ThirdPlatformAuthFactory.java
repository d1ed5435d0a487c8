/*
 * Maps a login parameter's platform type to a QQ or Sina Weibo handler. It runs that handler's
 * static checkParam first and turns any nonzero code into an ErrorParamException. Every failing
 * path throws, so a returned handler is never null.
 */
package com.nd.smartcan.accountclient.thirdLogin;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode;
import com.nd.smartcan.accountclient.thirdLogin.internal.interfaceImpl.QQLoginAuth;
import com.nd.smartcan.accountclient.thirdLogin.internal.interfaceImpl.SinaWeiboLoginAuth;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;

/**
 * 同第三方平台授权及登录相关的工厂类
 * <p>可以根据入参，返回对应平台的AuthBase实现类
 *
 */
public final class ThirdPlatformAuthFactory {

	private ThirdPlatformAuthFactory() {
	}

	/**
	 * 获取第三方平台的效验、登录对象
	 * @param loginParam 必要登录参数等封装类
	 * @return 返回对应平台的处理类
	 * @throws com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException 传入参数错误抛出异常
	 */
	public static IThirdPlatformAuthBase getThirdLoginHandler(final IThirdLoginParam loginParam) throws ErrorParamException {
		IThirdPlatformAuthBase oAuth = null;

		int iRet;
		if (loginParam == null) {
			throw new ErrorParamException(ThirdPlatfromAuthErrCode.CODE_NO_PARAM);
		}

		// A null or empty type fails with CODE_UNSUPPORTED_PLATFORM, and so does any type other
		// than "sinawb" or "qq", which are compared ignoring case.
		if (!TextUtils.isEmpty(loginParam.getPlatformType())) {
			if (loginParam.getPlatformType().equalsIgnoreCase("sinawb")) {
				// checkParam returns 0 on success, so the exception carries the handler's own
				// code; for example, QQLoginAuth returns CODE_INVALID_APPKEY for an empty app key.
				iRet = SinaWeiboLoginAuth.checkParam(loginParam);
				if (iRet != 0) {
					throw new ErrorParamException(iRet);
				}
				oAuth = new SinaWeiboLoginAuth(loginParam);

			} else if (loginParam.getPlatformType().equalsIgnoreCase("qq")) {
				iRet = QQLoginAuth.checkParam(loginParam);
				if (iRet != 0) {
					throw new ErrorParamException(iRet);
				}
				oAuth = new QQLoginAuth(loginParam);
			} else {
				throw new ErrorParamException(ThirdPlatfromAuthErrCode.CODE_UNSUPPORTED_PLATFORM);
			}
				
		} else {
			throw new ErrorParamException(ThirdPlatfromAuthErrCode.CODE_UNSUPPORTED_PLATFORM);
		}

		return oAuth;
	}
}
