package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.MessageDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IMessageService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * 用户信息相关接口实现
 *
 */
public class MessageServiceImpl implements IMessageService{

	@Override
	public void setMessage(Message msg) throws DaoException{
		MessageDao dao = new MessageDao();
		// Field keys map the ask messages to "receive_*" and the thanks messages to "thank_*".
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("receive_message",msg.getAskTextMessage());
		hp.put("receive_voice",msg.getAskVoiceMessage());
		hp.put("thank_message",msg.getThankTextMessage());
		hp.put("thank_voice",msg.getThankVoiceMessage());
		// The URL is set before patch so the request goes to the message endpoint of the current
		// environment.
		dao.setUrl(BackpackSdkConfig.getEnvironment()+"/c/message");
		// patch adds "/" and the object id after the URL; an empty id keeps "null" out of it.
		dao.setObjId("");
		// The first map is the body and carries the four message fields; the empty second map
		// binds no URL parameters.
		dao.patch(hp, new HashMap<String,Object>());
		
	}

	@Override
	public Message getMessage(int uid) throws DaoException{
		MessageDao dao = new MessageDao();
		return dao.getMessageByUserId(uid);
	}

	@Override
	public void deleteMessage(int messageType, int deleteType) throws DaoException {
		MessageDao dao = new MessageDao();
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("messageType", messageType);
		hp.put("deleteType", deleteType);
		dao.setUrl(BackpackSdkConfig.getEnvironment()+"/c/message");
		// delete adds "/" and the object id after the URL, so the query goes in the object id.
		dao.setObjId("?message_type=${messageType}&delete_type=${deleteType}");
		dao.delete(hp);
	}

}
