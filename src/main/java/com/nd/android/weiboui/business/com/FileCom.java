/*
 * Holds the file server base URL and the download URL derived from it; setFileBaseUrl rebuilds
 * both so they stay in step.
 */
package com.nd.android.weiboui.business.com;

public class FileCom {
public static String FILE_BASE_URL = "http://files.example/v0.1/";
public static String FILE_DOWN_URL = FILE_BASE_URL+"download?dentryId=";

	/**
	 * 设置文件服务器URL
	 * @param fileBaseUrl ：eg.http://files.example/v0.1/
	 */
	public static void setFileBaseUrl(String fileBaseUrl) {
		FILE_BASE_URL = fileBaseUrl;
		FILE_DOWN_URL = FILE_BASE_URL+"download?dentryId=";
	}
	
}
