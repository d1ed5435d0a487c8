package com.nd.smartcan.frame.commonUpFile.Bean;

/**
 * 通络文件上传任务类，如果以对像的方式转换XML
 * 
 */

public class FileDataTask extends BaseWantUpDataTask {

	/**
	 * 获取文件上传路径
	 * 
	 * @return String
	 */
	@SuppressWarnings("unused")
	String getFilePath() {
		// Package-private, so only classes in the Bean package can call it.
		return null;
	}
	
	/**
	 * 上传文件的时间段 数据库操作时进行使用<br/>
	 * 定义上传文为XML文件后上层可以进行操作处理，如：1需要把时间段一并发送至服务器
	 * @return String
	 */
	public String getUpFileTimeSection() {

		// Returns null, as does getBroadcastAction.
		return null;
	}

	
	/**
	 * 上传完成后的广播
	 * @return ACTION
	 */
	public String getBroadcastAction() {

		return null;
	}

}
