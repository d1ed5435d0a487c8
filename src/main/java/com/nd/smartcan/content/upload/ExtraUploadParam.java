package com.nd.smartcan.content.upload;

/**
 * Extra参数<br>
 */
public class ExtraUploadParam {
	/**
	 * 最大上传长度(如果小于等于0 使用默认参数)
	 * 有默认值为：DEFAULT_MAX_UPLOAD_LENGTH  当前为1mb
	 */
    public int maxUploadLength;
	/**
	 * 最大上传超时时长 (如果小于等于0 使用默认参数)
	 * 默认值为：DEFAULT_MAX_CONNECT_TIME 当前为10秒
	 */
    public int maxConnectTime;
	/**
	 * 上传读取等待时长 (如果小于等于0 使用默认参数)
	 * 默认值为：DEFAULT_MAX_READ_TIME 当前为60秒
	 */
    public int readTime;
}
