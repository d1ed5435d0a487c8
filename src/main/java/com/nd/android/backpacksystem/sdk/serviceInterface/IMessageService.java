package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Reads, writes and removes the user's ask and thanks messages.
 */
public interface IMessageService {

	/**
	 * 设置信息
	 * @param msg
	 * @throws DaoException
	 */
	public void setMessage(Message msg) throws DaoException;

	/**
	 * 获取用户信息
	 * @param uid
	 * @return
	 * @throws DaoException
	 */
	public Message getMessage(int uid) throws DaoException;

	/**
	 * 删除信息
	 * @param messageType
	 * @param deleteType
	 * @throws DaoException
	 */
	public void deleteMessage(int messageType, int deleteType) throws DaoException;

}
