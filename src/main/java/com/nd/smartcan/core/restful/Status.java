/*
 * Models the outcome of a resource request as an integer code with an optional description, and
 * sorts codes into inclusive ranges: 200–299 success, 400–499 client error, 500–599 server error
 * and 1000–1099 connector error. The range 1100–1199 holds custom codes. Predefined instances
 * cover common HTTP results and local network and interceptor outcomes. Two instances are equal
 * when their codes match, whatever their descriptions.
 */
package com.nd.smartcan.core.restful;

/**
 * 资源服务请求状态
 * 
 */
public class Status {
	// 0 无具体状态
	// 200:成功
	private static final int STATUS_SUCCESS_BEGIN = 200;
	/**
	 * Every range check below includes both bounds, so 299 is still a success and 300 is not.
	 */
	private static final int STATUS_SUCCESS_END = 299;

	// 400:客户端错误
	private static final int CLIENT_ERROR_BEGIN = 400;
	private static final int CLIENT_ERROR_END = 499;

	// 500:服务端错误
	private static final int SERVER_ERROR_BEGIN = 500;
	private static final int SERVER_ERROR_END = 599;

	// 1000:网络连接
	private static final int CONNECTOR_ERROR_BEGIN = 1000;
	private static final int CONNECTOR_ERROR_END = 1099;

	/**
	 * 未知错误
	 */
	public static final int STATUS_UNKNOWN_ERROR = 1000;

	/**
	 * 网络连接失败
	 */
	public static final int STATUS_NETWORK_CONNECTION_FAILED = 1001;

	/**
	 * 网络连接超时
	 */
	public static final int STATUS_NETWORK_CONNECTION_TIMEOUT = 1002;

	private static final int CUSTOMIZE_BEGIN = 1100;
	private static final int CUSTOMIZE_END = 1199;

	/**
	 * This code lies in the custom range, which no check covers, so isError and isSuccess both
	 * return false for it.
	 */
	public static final int STATUS_CANCLE_BY_INTERCEPTOR = 1101;

	/**
	 * 请求成功,返回内容在body中
	 */
	public static final Status SUCCESS_OK = new Status(200);

	/**
	 * 请求已被接受，但处理尚未完成
	 */
	public static final Status SUCCESS_ACCEPTED = new Status(202);

	/**
	 * 创建成功
	 */
	public static final Status SUCCESS_CREATED = new Status(201);

	/**
	 * 请求成功，无响应内容
	 */
	public static final Status SUCCESS_NO_CONTENT = new Status(204);

	/**
	 * 访问设备被拒绝, 未登陆
	 */
	public static final Status CLIENT_ERROR_UNAUTHORIZED = new Status(401);

	/**
	 * 服务器无法处理请求附带的实体内容
	 */
	public static final Status CLIENT_ERROR_UNPROCESSABLE_ENTITY = new Status(
			422);

	/**
	 * Code 0 falls in no range, so this status reports neither isError nor isSuccess.
	 */
	public static final Status CLIENT_ERROR_UNKNOWN_HOST = new Status(0,
			"没有网络抛出unknownhost的情况");

	/**
	 * 网络连接未知错误
	 */
	public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(
			STATUS_UNKNOWN_ERROR, "网络连接未知错误");

	public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(
			STATUS_NETWORK_CONNECTION_FAILED, "网络连接失败");

	public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(
			STATUS_NETWORK_CONNECTION_TIMEOUT, "网络连接超时");

	public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR = new Status(
			STATUS_CANCLE_BY_INTERCEPTOR, "请求拦截器终止请求");

	/**
	 * 状态码描述
	 */
	private String mDescription = "";

	/**
	 * 状态码
	 */
	private int mCode;

	/**
	 * 资源服务请求状态
	 * 
	 * @param code
	 *            状态码
	 */
	public Status(int code) {
		mCode = code;
	}

	/**
	 * 资源服务请求状态
	 * 
	 * @param code
	 *            状态码
	 * @param description
	 *            描述
	 */
	public Status(int code, String description) {
		mCode = code;
		mDescription = description;
	}

	/**
	 * @return 状态码
	 */
	final public int getCode() {
		return mCode;
	}

	/**
	 * 设置状态描述
	 * 
	 * @param description
	 *            描述
	 */
	final public void setDescription(String description) {
		// The predefined statuses are shared static instances, so setting a description on one of
		// them changes it for every holder of that instance.
		mDescription = description;
	}

	/**
	 * 获取状态描述
	 * 
	 * @return 状态描述
	 */
	final public String getDescription() {
		return mDescription;
	}

	/**
	 * 是否请求返回状态为错误
	 * 
	 * @return true/false
	 */
	final public boolean isError() {
		return Status.isError(mCode);
	}

	/**
	 * 是否请求返回状态为成功
	 * 
	 * @return true/false
	 */
	final public boolean isSuccess() {
		return Status.isSuccess(mCode);
	}

	/**
	 * 判断两个状态实例是否相等
	 * 
	 * @param obj
	 *            对象
	 * @return true/false
	 */
	@Override
	final public boolean equals(Object obj) {
		// Only the code is compared: new Status(401, "x") equals CLIENT_ERROR_UNAUTHORIZED.
		return (obj instanceof Status && ((Status) obj).getCode() == mCode);
	}

	@Override
	final public int hashCode() {
		// Hashing the decimal string of the code keeps hashCode consistent with equals, which also
		// looks only at the code.
		String obj = getCode() + "";
		return obj.hashCode();
	}

	// 客户端错误状态码(400~499)
	public static boolean isClientError(int code) {
		return (code >= CLIENT_ERROR_BEGIN && code <= CLIENT_ERROR_END);
	}

	// 连接器错误(1000~1099)
	public static boolean isConnectorError(int code) {
		return (code >= CONNECTOR_ERROR_BEGIN && code <= CONNECTOR_ERROR_END);
	}

	/**
	 * 通过状态码判断服务请求是否错误
	 * 
	 * @param code
	 *            状态码
	 * @return true/false
	 */
	public static boolean isError(int code) {
		// Success and the custom range are excluded. 1000 counts as an error because it lies
		// inside the connector range.
		return (isClientError(code) || isServerError(code) || isConnectorError(code));
	}

	/**
	 * 通过状态码判断服务请求是否成功
	 * 
	 * @param code
	 *            状态码
	 * @return true/false
	 */
	public static boolean isSuccess(int code) {
		return code >= STATUS_SUCCESS_BEGIN && code <= STATUS_SUCCESS_END;
	}

	// 服务端错误状态码(500~599)
	public static boolean isServerError(int code) {
		return code >= SERVER_ERROR_BEGIN && code <= SERVER_ERROR_END;
	}
}
