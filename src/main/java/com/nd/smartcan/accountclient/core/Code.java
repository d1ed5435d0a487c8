/*
 * Defines the account service's business error codes as shared Code instances, each pairing a
 * server code string with a description. valueOf turns a server ExtraErrorInfo into one of these
 * instances by matching its code string, or builds a fresh instance carrying the server's own code
 * and message when nothing matches. Because the constructor is private, the named constants and
 * valueOf's fallback are the only places instances come from.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;

/**
 * Account 业务的错误代码和描述
 * 
 */
public final class Code {

    /**
     * 无错误
     */
    public static final Code NONE_CODE = new Code("NO_CODE" ,
            "NO_ERROR_INFO");

	
	/**
	 * 发送短信错误
	 */
	public static final Code SMS_SEND_FAILURE = new Code("UC/SMS_SEND_FAILURE" ,
			"SMS_SEND_FAILURE");
	
	/**
	 * 手机号码已经注册
	 */
	public static final Code PHONE_HAS_REGISTER = new Code("UC/PHONE_HAS_REGISTER" ,
			"PHONE_HAS_REGISTER");
	
	/**
	 * 短信验证码过期
	 */
	public static final Code SMS_EXPIRED = new Code("UC/SMS_EXPIRED" ,
			"SMS_EXPIRED");
	
	/**
	 * 短信验证码错误
	 */
	public static final Code SMS_INVALID = new Code("UC/SMS_INVALID" ,
			"SMS_INVALID");
	
	/**
	 * 用户账号不存在
	 */
	public static final Code ACCOUNT_NOT_EXIST = new Code("UC/ACCOUNT_NOT_EXIST" ,
			"ACCOUNT_NOT_EXIST");
	
	/**
	 * 用户名或密码错误
	 */
	public static final Code PASSWORD_NOT_CORRECT = new Code("UC/PASSWORD_NOT_CORRECT" ,
			"PASSWORD_NOT_CORRECT");
	
	/**
	 * 用户MAC签名随机数签名错误
	 */
	public static final Code NONCE_INVALID = new Code("UC/NONCE_INVALID" ,
			"NONCE_INVALID");
	
	/**
	 * 用户Authorization Token错误
	 */
	public static final Code AUTH_INVALID_TOKEN = new Code("UC/AUTH_INVALID_TOKEN" ,
			"AUTH_INVALID_TOKEN");
	
	/**
	 * 用户Authorization Token过期
	 */
	public static final Code AUTH_TOKEN_EXPIRED = new Code("UC/AUTH_TOKEN_EXPIRED" ,
			"AUTH_TOKEN_EXPIRED");
	
	/**
	 * Authorization Token被恶意串改
	 */
	public static final Code AUTH_INVALID_TIMESTAMP = new Code("UC/AUTH_INVALID_TIMESTAMP" ,
			"AUTH_INVALID_TIMESTAMP");
	
	/**
	 * MAC签名验证失败
	 */
	public static final Code MAC_SIGN_INVALID = new Code("UC/MAC_SIGN_INVALID" ,
			"MAC_SIGN_INVALID");
	
	/**
	 * 请求密码无效
	 */
	public static final Code PASSWORD_INVALID = new Code("UC/PASSWORD_INVALID" ,
			"PASSWORD_INVALID");
	
	/**
	 * 请求参数中缺少必填参数，请求参数为空的
	 */
	public static final Code REQUIRE_ARGUMENT = new Code("UC/REQUIRE_ARGUMENT" ,
			"REQUIRE_ARGUMENT");
	
	/**
	 * 请求参数不合法，包括一般参数，实体数据也包括，以实体错误为特例的
	 */
	public static final Code INVALID_ARGUMENT = new Code("UC/INVALID_ARGUMENT" ,
			"INVALID_ARGUMENT");
	
	/**
	 * 用户不存在，请求中指定的用户ID不存在
	 */
	public static final Code USER_NOT_EXIST = new Code("UC/USER_NOT_EXIST" ,
			"USER_NOT_EXIST");
	
	/**
	 * 短信类型无效
	 */
	public static final Code SMS_TYPE_INVALID = new Code("UC/SMS_TYPE_INVALID" ,
			"SMS_TYPE_INVALID");
	
	/**
	 * 机构不存在
	 */
	public static final Code ORG_NOT_EXIST = new Code("UC/ORG_NOT_EXIST" ,
			"ORG_NOT_EXIST");
	
	
	/**
	 * 手机号码格式非法
	 */
	public static final Code PHONE_NUMBER_FORMAT_INVALID = new Code("UC/PHONE_NUMBER_FORMAT_INVALID" ,
			"PHONE_NUMBER_FORMAT_INVALID");
	
	/**
	 * 密码相同
	 */
	public static final Code PASSWORD_SAME = new Code("UC/PASSWORD_SAME" ,
			"PASSWORD_SAME");
	
	/**
	 * guest 无权限访问
	 */
	public static final Code GUEST_ACCESS_DENIED = new Code("WAF/GUEST_ACCESS_DENIED" ,
            "GUEST_ACCESS_DENIED");

    /**
     * 错误码
     */
	private String mCode		 = "";
    /**
     * 错误描述
     */
	private String mDescription	= "";

    /**
     *  构造函数
     * @param strCode   错误码
     * @param strDescription 错误描述
     */
	private Code(String strCode ,String strDescription)
	{
		mCode = strCode;
		mDescription = strDescription;
	}

    /**
     * 根据服务器返回的错误码实例化
     * @param errorInfo 服务器返回的错误信息对象
     * @return  服务器返回的错误信息转换成Code枚举 实例化返回
     */
    public static Code valueOf(ExtraErrorInfo errorInfo)
    {
        // Checks the server code against each known constant in turn and returns the first match,
        // so a known code returns the shared constant, which can be compared by reference. Worked
        // example: an info whose code is "UC/SMS_EXPIRED" returns SMS_EXPIRED; an info with an
        // unlisted code, say "UC/OTHER", returns new Code("UC/OTHER", its message), a distinct
        // object on every call. A null info returns NONE_CODE; a non-null info must have a
        // non-null code, or the first equals call throws NullPointerException.
        return errorInfo == null ? NONE_CODE
                : errorInfo.getCode().equals(SMS_SEND_FAILURE.getCode()) ? SMS_SEND_FAILURE
                : errorInfo.getCode().equals(PHONE_HAS_REGISTER.getCode()) ? PHONE_HAS_REGISTER
                : errorInfo.getCode().equals(SMS_EXPIRED.getCode()) ? SMS_EXPIRED
                : errorInfo.getCode().equals(SMS_INVALID.getCode()) ? SMS_INVALID
                : errorInfo.getCode().equals(ACCOUNT_NOT_EXIST.getCode()) ? ACCOUNT_NOT_EXIST
                : errorInfo.getCode().equals(PASSWORD_NOT_CORRECT.getCode()) ? PASSWORD_NOT_CORRECT
                : errorInfo.getCode().equals(NONCE_INVALID.getCode()) ? NONCE_INVALID
                : errorInfo.getCode().equals(AUTH_INVALID_TOKEN.getCode()) ? AUTH_INVALID_TOKEN
                : errorInfo.getCode().equals(AUTH_TOKEN_EXPIRED.getCode()) ? AUTH_TOKEN_EXPIRED
                : errorInfo.getCode().equals(AUTH_INVALID_TIMESTAMP.getCode()) ? AUTH_INVALID_TIMESTAMP
                : errorInfo.getCode().equals(MAC_SIGN_INVALID.getCode()) ? MAC_SIGN_INVALID
                : errorInfo.getCode().equals(PASSWORD_INVALID.getCode()) ? PASSWORD_INVALID
                : errorInfo.getCode().equals(REQUIRE_ARGUMENT.getCode()) ? REQUIRE_ARGUMENT
                : errorInfo.getCode().equals(INVALID_ARGUMENT.getCode()) ? INVALID_ARGUMENT
                : errorInfo.getCode().equals(USER_NOT_EXIST.getCode()) ? USER_NOT_EXIST
                : errorInfo.getCode().equals(SMS_TYPE_INVALID.getCode()) ? SMS_TYPE_INVALID
                : errorInfo.getCode().equals(ORG_NOT_EXIST.getCode()) ? ORG_NOT_EXIST
                : errorInfo.getCode().equals(PHONE_NUMBER_FORMAT_INVALID.getCode()) ? PHONE_NUMBER_FORMAT_INVALID
                : errorInfo.getCode().equals(PASSWORD_SAME.getCode()) ? PASSWORD_SAME
                : errorInfo.getCode().equals(GUEST_ACCESS_DENIED.getCode()) ? GUEST_ACCESS_DENIED : new Code(errorInfo.getCode(), errorInfo.getMessage());
    }


    /**
     * 获得错误码
     * @return 错误码
     */
	public String getCode() {
		return mCode;
	}

	/**
	 * 获得错误描述
	 * @return  错误描述
	 */
	public String getDescription() {
		// For an unlisted code built by valueOf this is the server's message; for most named
		// constants it repeats the part of the code after the slash.
		return mDescription;
	}

    /**
     * 比较
     * @param other 参与比较的对象
     * @return 是否相等
     */
    public boolean equals(Code other)
	{
		// Compares by code string only, so two instances with the same code but different
		// descriptions count as equal, as with two valueOf results for the same unlisted code;
		// other must not be null. Taking a Code parameter makes this an overload, so a call typed
		// as Object, including from collections, uses Object.equals identity instead.
		return mCode.equals(other.mCode);
	}
}
