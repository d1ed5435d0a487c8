/*
 * Uploads a local file to a URL in pieces of at most 32 KB. Each piece is posted as form fields,
 * together with the caller's properties and chunk bookkeeping. Before sending, the upload strategy
 * decides whether the file should go at all. Each range is then copied to a temporary file through
 * IGetFile, posted, and the copy deleted. A byte-array variant writes the bytes to a cache file
 * and hands that file to the same path.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/** 
 * 内容上传处理
 * 
 *
 */
public class ContentDataProcessor{ 
	/**
	 * 日志模块TAG
	 */
	private static final String TAG = "ContentDataProcessor";
	
	/**
	 * 最大上传长度
	 */
	private static final int MAX_UPLOAD_LENGTH = 32 * 1024;
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 获取上传文件的接口
	 */
	private IGetFile mIGetFile = new GetFileImpl();
	
	/**
	 * 获取一次上传文件的策略
	 */
	private IUpLoadFileStrategy mIUpLoadFileStrategy = new UpLoadFileStrategyImp();

	/**
	 * 最大断点续传失败次数
	 */
	private static final int MAX_RETRY_TIME = 3;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public ContentDataProcessor(Context context) {
		mContext = context;
	}
	
	/** 
	 * 上传文件
	 * @param remoteUrl 要上传到的URL
	 * @param localFilePath 要上传本地文件地址
	 * @param requestPropertyHashMap http请求属性
	 * @return 上传结果
	 * @throws ResourceException 上传失败异常
	 */
	public String upload(String remoteUrl, String localFilePath, Map<String, Object> requestPropertyHashMap) throws ResourceException {
		//上传的结果
		String strResults = "";
		// This returns "" when the strategy declines the upload; otherwise it returns the response
		// from the last successful chunk post.
		Logger.d(TAG, "检查是否要上传文件" + localFilePath);
		//要上传的文件对象
		File wantUpLoadFile = new File(localFilePath);
		
		//判断是否要上传
		if(!mIUpLoadFileStrategy.isShouldUpLoad(mContext,wantUpLoadFile)){
			
		}else{
			//上次上传完成的位置
			long lastUpFilePos = 0;
			//要上传文件的大小
			long fileLength = wantUpLoadFile.length();
			
			//失败次数
			int retryTime = 0;
			//上传的RestFul Exception
			ResourceException needThrowException = null;
			
			//开始上传位置
			long beginUpLoadPos;
			//结束上传位置
			long endUpLoadPos;
			
			//总共要上传的次数
			int totalUpLoadTime = (int) Math.ceil((fileLength * 1.0f) / MAX_UPLOAD_LENGTH);
			// The chunk count is the length divided by 32768, rounded up: 70000 bytes give 3
			// chunks of 32768, 32768 and 4464. A zero-length file gives 0 chunks, skips the loop
			// and returns "". currentUpLoadTime is the zero-based index of the next chunk.
			int currentUpLoadTime = 0;
			
			//开始上传
			while ((lastUpFilePos < fileLength) && (retryTime < MAX_RETRY_TIME)) {
				// A failed post leaves lastUpFilePos unchanged, so the next pass resends the same
				// range. Failures are counted over the whole upload, not per chunk, and the third
				// one stops the loop.
				beginUpLoadPos = lastUpFilePos;
				endUpLoadPos = beginUpLoadPos + MAX_UPLOAD_LENGTH;
				// The last chunk is clamped to the file end: a begin of 65536 in a 70000-byte file
				// gives an end of 70000.
				if (endUpLoadPos > fileLength) {
					//不超过文件长度
					endUpLoadPos = fileLength;
				}
				
				Logger.d(TAG,"读取上传要上传文件的位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endUpLoadPos);
				
				//获得要上传的文件
				RandomAccessFile wantUpLoadAcc = null;
				// A new read-only handle is opened on every pass and closed right after copying,
				// so no handle stays open during the post.
				try {
					wantUpLoadAcc = new RandomAccessFile(localFilePath, "r");
				} catch (FileNotFoundException e) {
					Logger.w(TAG,e.getMessage());
				}
				//文件的拷贝
				File copyFile = mIGetFile.getCopyFile(mContext,wantUpLoadAcc, lastUpFilePos, endUpLoadPos);
				
				try {
					wantUpLoadAcc.close();
				} catch (IOException e) {
					Logger.w(TAG,e.getMessage());
				}
								
				Logger.d(TAG,"拷贝获取上传上传的文件");
				//要上传的参数
				Map<String, Object> params = new HashMap<String, Object>();										
				// The caller's properties go in first, so the chunk fields written next replace
				// any caller entries with the same names.
				params.putAll(requestPropertyHashMap);
				params.put("file", copyFile);

				params.put("chunks",  String.valueOf(totalUpLoadTime));
				params.put("chunk", String.valueOf(currentUpLoadTime));
				params.put("chunkSize", String.valueOf(endUpLoadPos - lastUpFilePos));
				params.put("size", String.valueOf(fileLength));
				params.put("pos", String.valueOf(lastUpFilePos));
				
				try {
					strResults = upload(remoteUrl, params);
					Logger.d(TAG,"上传文件result is " + strResults);
					Logger.d(TAG,"上传文件 成功");
					//记录本次上传完成的位置，再次上传时会使用
					lastUpFilePos = endUpLoadPos;
					currentUpLoadTime++;
				} catch (ResourceException e) {
					// Only the most recent failure is kept, to be thrown once three failures have
					// built up.
					needThrowException = e;
					strResults = null;
					retryTime++;
					Logger.w(TAG,e.getMessage());
				}
				//删除缓存的文件，并开始处理后续
				mIGetFile.dealWithAfterUpLoad(copyFile);
				Logger.d(TAG,"删除临时文件 ");
			}
			
			// If fewer than three failures occurred, the whole file was sent.
			if (retryTime >= MAX_RETRY_TIME) {
				//上传失败
				throw needThrowException;
			}
		}
		return strResults;
	}
	
	/**
	 * 上传图片的二进制
	 * @param remoteUrl 要上传到的URL
	 * @param bytes 要上传的图片的二进制
	 * @param params http请求属性
	 * @return 上传结果
	 * @throws ResourceException 上传失败异常
	 */
	public final String upload(String remoteUrl, byte[] bytes, Map<String, Object> params) throws ResourceException {
		//最终要上传的路径
		String upPath = mContext.getCacheDir() + File.separator + "upload_tmp.jpg";
		//拷贝到缓存目录
		getFileFromBytes(bytes, upPath);
		// Every call writes to the same cache file name, overwriting the previous temporary image.
		return upload(remoteUrl, upPath, params);
	}
	
	/**
	 *  拷贝文件
	 * @param b 要拷贝的文件的二进制数据
	 * @param strTargetPath 目标目录
	 * @return 拷贝到的文件
	 */
	public static File getFileFromBytes(byte[] b, String strTargetPath) {
		// Write errors are printed rather than thrown, and the returned File points at the target
		// path either way.
		File file = null;
		BufferedOutputStream stream = null;
		try {
			//打开文件的流
			file = new File(strTargetPath);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					//关闭文件的流
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		//返回
		return file;
	}
	
	/** 
	 * 上传文件
	 * @param postUrl 要上传到的URL
	 * @param params 要上传的参数
	 * @return 上传结果 
	 * @throws ResourceException 上传失败异常
	 */
	private String upload(String postUrl, Map<String, Object> params) throws ResourceException {
		// Each entry becomes one form field: File values are attached as files, and everything
		// else as String.valueOf text, so a null value becomes "null". A failed post throws
		// ResourceException, which the chunk loop counts.
		String result = "";

		//客户端资源
		ClientResource cr = new ClientResource(postUrl);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() instanceof File) {
					//文件对象
					cr.addField(entry.getKey(), (File) entry.getValue());
				} else {
					cr.addField(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}			
		}
		//返回结果
		result = cr.post();
		
		return result;
	}
}
