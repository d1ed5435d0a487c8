package com.nd.contentService;

import java.io.File;

import org.json.JSONObject;

/**
 * 文件上传实体类
 * 
 */
public class ContentServiceUploadEntity {
	
	/**
	 * 上传类型-默认
	 */
	public static final int TYPE_NORMAL = 0;
	
	/**
	 * 上传类型-分享
	 */
	public static final int TYPE_SHARE = 1;
	
	/**
	 * 个人
	 */
	public static final int SCOPE = 1;

	/**
	 * 默认 TYPE_NORMAL
	 */
	public int uploadType = TYPE_NORMAL;

	/**
	 * 自定义路径名
	 */
	public String path;

	/**
	 * 上传/下载 文件URL
	 */
	public String url;

	/**
	 * CS上对应的文件ID
	 */
	public String dentryId;

	/**
	 * 文件Session
	 */
	public String session;

	/**
	 * 文件总大小（effective）
	 */
	public int size;

	/**
	 * Raw JSON carried along with the upload or download; this class reads nothing from it.
	 */
	public JSONObject infoJson;
	public JSONObject metaJson;

	/**
	 * 某些特殊场景不能取到文件的信息时候，可以将文件的MD5作为文件的名称
	 */
	public String fileMd5;
	/**
	 * 文件名称
	 */
	public String fileName;

	/**
	 * 文件范围，默认个人 SCOPE
	 */
	public int scope = SCOPE;
	
	/**
	 * 本地文件
	 */
	public File file = null;

}
