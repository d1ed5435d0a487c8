package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.TransmitDentry;

/**
 * Callbacks run on whatever thread the transmitter reports from, and the same transmit dentry
 * instance is passed to every observer.
 */
public interface ITransmitObserver {

	/**
	 * 文件状态改变，可能是开始，暂停，下载完成，上传完成等
	 *
	 * @param transmitDentry 传输任务
	 * @param oldState 变更前 transmitDentry.state
	 * @param newState 变更后 transmitDentry.state
	 */
	void onTransmitStateChage(TransmitDentry transmitDentry, int oldState, int newState);
	
	/**
	 * 上传或下载更新进度
	 */
	void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize);


	/*
	 * 传输过程中出现异常
	 */
	void onException(TransmitDentry transmitDentry, Exception e);
	
	/**
	 * 文件上传成功。成功后应用应更新对应的消息。
	 * @param transmitDentry
	 * @param dentryId
	 */
	void onUploadSuccess(TransmitDentry transmitDentry, String dentryId);
}
