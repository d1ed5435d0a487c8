/*
 * Singleton registry that maps operation type codes to creators. A lookup returns the registered
 * creator's transmit object, or a default creator's object when none is registered.
 */
package nd.sdp.android.im.core.im.httpCom.com;

import android.annotation.SuppressLint;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 根据操作类型返回对应的文件传输接口; 未注册的类型使用默认的上传或下载实现.
 */
public enum FileTransmitFactory {
	instance;

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, IFileTransmitCreator> mCreatorMap =  new HashMap<Integer, IFileTransmitCreator>();

	/**
	 * 注册文件传输接口, 它与操作类型一一对应
	 */
	public void registShareFileCreator(Integer param, IFileTransmitCreator creator){

		// Registering a type again replaces the earlier creator. A null creator is stored, and
		// lookups then fall back to the defaults.
		if(mCreatorMap.containsKey(param)){
			mCreatorMap.remove(param);
		}

		mCreatorMap.put(param, creator);
	}

	/**
	 * 根据传入不同的执行类型，返回不同的文件传输接口
	 *
	 */
	public IFileTransmit getShareFile(int operationType, ContentType messageContentType){
		IFileTransmitCreator creator = mCreatorMap.get(operationType);

		if(creator == null){
			// Only UPLOAD gets the upload default; every other code, including REPOST and
			// UPLOAD_GROUP, falls back to download.
			if(operationType == IFileTransmit.UPLOAD){
				creator = new DefaultUploadCreator();
			}
			else{
				creator = new DefaultDownloadCreator();
			}

		}

		return creator.getShareFileInterface(messageContentType);
	}

}
