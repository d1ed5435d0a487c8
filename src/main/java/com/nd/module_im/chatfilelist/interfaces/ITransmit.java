package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;

import java.util.List;

public interface ITransmit {

	void onLogin();
	
	void onLogout();
	
	/**
	 * 模块退出的时候用
	 */
	void quit();
	
	/**
	 * 绘制控件的时候初始化addTransmitObserver()和getTransmitList()
	 * @return
	 */
	List<TransmitDentry> getTransmitList(int conType, long conId);

	/**
	 * 必须实现removeTransmitObserver()，因为一个对象可能决绑定多次。
	 * @param pObserver the observer to be added.
	 */
	void addTransmitObserver(ITransmitObserver pObserver);

	/**
	 * Remove the observer, do nothing if the observer is not previously added.
	 * @param pObserver The observer going to remove. 要删除的Observer
	 */
	void removeTransmitObserver(ITransmitObserver pObserver);
	
	/**
	 * Lets a view check before binding again, since adding the same observer twice registers it
	 * twice.
	 */
	boolean isAddedObserver(ITransmitObserver pObserver);
	/**
	 * 开始下载
	 * @param dentry
	 * @param localPath 如果文件已经存在会重写
	 * @return
	 */
	TransmitDentry download(FileDentry dentry, String localPath, String md5, int conType, long conId);

	/**
	 * Re-runs an existing task with its state reset to 0; the file at its local path is scheduled
	 * for deletion on exit.
	 */
	TransmitDentry download(TransmitDentry dentry, int pConType, long pConId, String md5);

	
	/**
	 * 暂停
	 * @param transmitDentry
	 * @return
	 */
	boolean pauseTransmit(TransmitDentry transmitDentry);
	/**
	 * 继续下载
	 * @param transmitDentry
	 * @return
	 */
	boolean resumeTransmit(TransmitDentry transmitDentry,int pConType, long pConId);
	
	/**
	 * 删除传输任务
	 * @param transmitDentry
	 * @return
	 */
	boolean deleteTransmit(TransmitDentry transmitDentry);
	
	/**
	 * 开始上传
	 * @param localPath 绝对文件名
	 */
	TransmitDentry upload(String localPath, int conType, long conId, String conversationId);

	/**
	 * 重新上传
	 *
	 * @param transmitDentry
	 * @return
	 */
	boolean reUpload(TransmitDentry transmitDentry, String conversationId);

	/**
	 * 上传文件，不发送消息
	 * @param localPath 本地文件路径
	 * @return 上传任务对象
	 */
	TransmitDentry uploadWithoutMsg(String localPath, int conType, long conId, String conversationId);

	/**
	 * 快传，不发送消息
	 *
	 * @param name 文件名
	 * @return 上传任务对象
	 */
	TransmitDentry quickUploadWithoutMsg(String name, String dentryId, String md5, int conType, long conId, String conversationId);

	/**
	 * 重新上传，不发送消息
	 *
	 * @param transmitDentry
	 * @return
	 */
	boolean reUploadWithoutMsg(TransmitDentry transmitDentry, String conversationId);

	/**
	 * 根据ID获取uploadDentry
	 *
	 * @param dentryId dentryId
	 * @return
	 */
	TransmitDentry getTransmitDentry(String dentryId);

	/**
	 * 根据消息ID获取uploadDentry，
	 *
	 * @param msgId
	 * @return
	 */
	TransmitDentry getUploadDentryByMsgId(String msgId);

	/**
	 * 结束传输任务，更新状态
	 * @param transmitDentry
	 * @return
	 */
	boolean finishTransmit(TransmitDentry transmitDentry);

	/**
	 * 保留文件
	 *
	 * @param localPath 路径
	 * @param dentryId 网盘文件 id
	 * @param fileSize 文件大小
	 * @return
	 */
	boolean keepFileAfterTransmitSuccess(String localPath, String dentryId,long fileSize, int conType, long conId);
}
