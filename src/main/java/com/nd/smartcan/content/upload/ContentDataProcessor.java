/*
 * Uploads a local file to a server as a data-transfer processor. processData first takes chunk
 * size and timeouts from an optional ExtraUploadParam. If the tags carry an md5, it tries a quick
 * upload. Otherwise, or if that fails, and only if the strategy accepts the file, it copies
 * successive byte ranges into temporary files through IGetFile and posts each one with chunk
 * metadata through upload. It reports progress after each accepted chunk and deletes every
 * temporary copy. All failures share one budget of three attempts, and onPostExecute passes the
 * result through unchanged.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传 数据处理 实现<br><br>
 */
public class ContentDataProcessor implements IDataProcessor {

    /** 默认最大上传长度 ：1mB */
	private static final int DEFAULT_MAX_UPLOAD_LENGTH = 1024 * 1024;					// default 1mB
    /** 默认最大等待时长 */
	private static final int DEFAULT_MAX_CONNECT_TIME = 10 * 1000;						// default 10s
	/** 默认最大读取等待时间 */
	private static final int DEFAULT_MAX_READ_TIME = 60 * 1000;							// default 60s
	/** 默认socket的buff长度 */
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 32 * 1024;					// default 32kB

	/** 最大的重试次数 */
	private static final int MAX_RETRY_TIME = 3;										// max retry time

	/** 标识 */
	private static final String TAG = "ContentDataProcessor";

	/** 上下文 */
	private Context mContext;

	/** IGetFile 实现引用 */
	private IGetFile mIGetFile = new GetFileImpl();

	/** IUpLoadFileStrategy 实现引用 */
	private IUpLoadFileStrategy mIUpLoadFileStrategy = new UpLoadFileStrategyImp();

	
	public ContentDataProcessor(Context uContext) {
		mContext = uContext;
	}
	
	@Override
	public final Object onPreExecute() {
		return null;
	}

	@Override
	public final Object processData(String destPath, String srcPath, IDataProcessListenerForAdapter listener, Object extraObj, Map<String, Object> uTagObj, Object lastDealWith) throws Exception {
        // Defaults apply unless extraObj is an ExtraUploadParam with a positive value; zero or
        // negative fields keep the default, e.g. maxUploadLength 0 still gives 1 MB chunks.
        int uMaxUploadLength = DEFAULT_MAX_UPLOAD_LENGTH;
        int uMaxConnectTime = DEFAULT_MAX_CONNECT_TIME;
        int uReadTime = DEFAULT_MAX_READ_TIME;

        if (extraObj != null && extraObj instanceof ExtraUploadParam) {
            ExtraUploadParam extraUploadParam = (ExtraUploadParam) extraObj;

            if (extraUploadParam.maxUploadLength > 0) {
                uMaxUploadLength = extraUploadParam.maxUploadLength;
            }

            if (extraUploadParam.maxConnectTime > 0) {
                uMaxConnectTime = extraUploadParam.maxConnectTime;
            }

            if (extraUploadParam.readTime > 0) {
                uReadTime = extraUploadParam.readTime;
            }
        }

        Object result = "";

        if (uTagObj != null) {
            String md5Value = (String) uTagObj.get("md5");
            if (!TextUtils.isEmpty(md5Value)) {
                // Quick upload by md5: every "upload" in the URL is replaced, e.g. ".../upload"
                // becomes ".../dentries/actions/quick", and all tags are sent as string fields.
                String quickUploadUrl = destPath.replace("upload", "dentries/actions/quick");

                ClientResource clientResource = new ClientResource(quickUploadUrl);
                clientResource.setConnectionTimeout(uMaxConnectTime);
                clientResource.setReadTimeout(uReadTime);

                final Set<Map.Entry<String, Object>> set = uTagObj.entrySet();
                for (Map.Entry<String, Object> tTempEntry : set) {
                    clientResource.addField(tTempEntry.getKey(), String.valueOf(tTempEntry.getValue()));
                }

                // A successful quick post returns its response at once and skips chunking; a
                // ResourceException is only logged and the code falls through to the chunked
                // upload.
                try {
                    return clientResource.post();
                } catch (ResourceException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }

        // upload error 3times
		int uRetryLoop = 0;

        // Thrown when attempts run out; each later caught exception replaces it, so the caller
        // sees the most recent error, or this code-1000 error when no failure raised an exception.
        Exception exception = new DaoException(1000, "尝试次数超过三次，返回失败");
		Log.d(TAG, "检查是否要上传文件" + srcPath);
		File wantUpLoadFile = new File(srcPath);
		// Files that are missing, empty, not regular or unreadable are not sent; the method then
		// returns Boolean false instead of a response.
		if (mIUpLoadFileStrategy.isShouldUpLoad(mContext, wantUpLoadFile)) {
			long lastUpFilePos = 0;
			long uFileSize = wantUpLoadFile.length();

            int chunkNum;

            // Chunk count for the "chunks" field, e.g. a 2,500,000-byte file with 1,048,576-byte
            // chunks gives ceil(2.38) = 3.
            chunkNum = (int) Math.ceil(1.0f * uFileSize / uMaxUploadLength);

            int uSequence = 0;

			// Stops when all bytes are sent or after three failed attempts in total; the counter
			// is never reset, so failures on different chunks add up.
			while (lastUpFilePos < uFileSize && uRetryLoop < MAX_RETRY_TIME) {
				// End of this chunk, clamped to the file size, e.g. the third chunk of the file
				// above spans 2,097,152 to 2,500,000.
				long newPos = lastUpFilePos + uMaxUploadLength;
				if (newPos > uFileSize) {
					newPos = uFileSize;
				}

				Log.d(TAG, "读取上传要上传文件的位置 lastUpFilePos="+lastUpFilePos+" endPos=" + newPos);
				RandomAccessFile wantUpLoadAcc = null;
				try {
					// The source is reopened for each attempt and closed once the chunk has been
					// copied.
					wantUpLoadAcc = new RandomAccessFile(srcPath, "r");
				} catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                    exception = e;
				}

				// 拷贝待上传文件到临时文件
				File copyFile = mIGetFile.getCopyFile(mContext, wantUpLoadAcc, lastUpFilePos, newPos);
		    	
		    	try {
					wantUpLoadAcc.close();
		        } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                    exception = e;
		        }
		    	Log.d(TAG, "拷贝获取上传上传的文件");
		    	// getCopyFile returns null on any copy failure, including an unusable cache
		    	// directory; this aborts at once without using the attempt budget.
		    	if (copyFile == null) {
		    		throw new Exception("分包失败，本地存储空间不足");
		    	}
	    		//-----------------------------------------------------------------
				Map<String, Object> paramsMap = new HashMap<>();
                // Tags go in first, so the chunk fields below override any tag with the same key,
                // and an md5 tag is sent with every chunk.
                if (uTagObj != null) {
                    paramsMap.putAll(uTagObj);
                }

	    		paramsMap.put("file", copyFile);
                paramsMap.put("chunks", String.valueOf(chunkNum));
                paramsMap.put("chunk", String.valueOf(uSequence));
                paramsMap.put("chunkSize", String.valueOf(newPos - lastUpFilePos));
                paramsMap.put("size", String.valueOf(uFileSize));
                paramsMap.put("pos", String.valueOf(lastUpFilePos));

	    		try {
	    			// A DaoException yields a null result, which the check below counts as a
	    			// failed attempt.
	    			result = upload(destPath, paramsMap, uMaxConnectTime, uReadTime);
	    		} catch (DaoException e) {
                    Log.e(TAG, e.getMessage());
                    exception = e;
	    			result = null;
	    		}
	    		Log.d(TAG, "上传文件result is " + result);
				try {
                    // A chunk counts as sent only for a non-empty response without a "message"
                    // key; empty, null, error-bearing or non-JSON responses each use one attempt.
                    if (TextUtils.isEmpty((String) result)) {
                        ++uRetryLoop;
                    } else if (new JSONObject((String) result).has("message")) {
                        //返回含有message字段表示上传失败，重试retry++
                        ++uRetryLoop;
                    } else {
                        // 通知上传进度
                        listener.onNotifyProgress(newPos, uFileSize);
                        Log.d(TAG, "上传文件 成功");
                        // Position and sequence advance only on success, so a failed chunk is
                        // resent with the same range and chunk index.
                        lastUpFilePos = newPos;
                        ++uSequence;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    exception = e;
                    ++uRetryLoop;
                }
	    		// The temporary chunk copy is deleted after every attempt, whether it succeeded or
	    		// not.
	    		mIGetFile.dealWithAfterUpLoad(copyFile);
	    		Log.d(TAG, "删除临时文件 ");
	    		//-----------------------------------------------------------------
		    }
			// Reached only when the attempt budget is spent before all bytes were sent.
			if (uRetryLoop >= MAX_RETRY_TIME) {
				throw exception;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final Object onPostExecute(Object lastData) {
		return lastData;
	}

	/**
	 * 文件通过post 请求上传
	 * 
	 * @param upLoadFileServerUrl  文件要上传的服务器地址
	 * @param tagObjectMap 包含文件的信息map
	 * @param uMaxConnectTime 连接超时时长
	 * @param uReadTime 读取等待时间
	 * @return 上传结果
	 * @throws DaoException
	 */
	private String upload(String upLoadFileServerUrl, Map<String, Object> tagObjectMap, int uMaxConnectTime, int uReadTime) throws DaoException {
		// Builds one multipart POST: File values become file parts and all others go through
		// String.valueOf, so a null value is sent as "null".
		ClientResource cr = new ClientResource(upLoadFileServerUrl);
		cr.setConnectionTimeout(uMaxConnectTime);
		cr.setReadTimeout(uReadTime);
		if (tagObjectMap != null) {
			final Set<Map.Entry<String, Object>> set = tagObjectMap.entrySet();
			for (final Map.Entry<String, Object> tTempEntry : set) {
				if (tTempEntry.getValue() instanceof File) {
					cr.addField(tTempEntry.getKey(), (File) tTempEntry.getValue());
				} else {
					cr.addField(tTempEntry.getKey(), String.valueOf(tTempEntry.getValue()));
				}
			}
		}
		
		Object result = null;
		try {
			// A ResourceException is logged and rethrown wrapped in DaoException, which
			// processData counts as a failed attempt.
			result = cr.post();
		} catch (ResourceException e) {
			Log.e(TAG, "upload, message=" + e.getMessage());
			throw new DaoException(e);
		}
		return (String) result;
	}
}
