/*
 * Calls the invitation-code endpoints through one shared instance: it fetches a single code or a
 * batch, and it checks or saves a code against an ID number. Each method builds a full URL from a
 * URLConstans template with URLUtil.getCompleteUrl, sends the request with an empty parameter map
 * and parses the reply into InvitationCodeInfo.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.InvitationCodeInfo;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码
 * */
public class InvitationCodeDao extends BaseDao<InvitationCodeInfo>{
	/**
	 * Created when the class loads, so getInstance returns this object and builds a new one only
	 * when the field is null.
	 */
	private static InvitationCodeDao instance = new InvitationCodeDao();
	
	public static InvitationCodeDao getInstance() {
		if (instance == null) {
			instance = new InvitationCodeDao();
		}
		return instance;
	}
	/**
	 * 获取邀请码
	 * */
	public InvitationCodeInfo getInvitationCode() throws DaoException{
		String url = URLUtil.getCompleteUrl(URLConstans.INVITATION_URL);
		Map<String, Object> param = new HashMap<String, Object>();
		InvitationCodeInfo mInfo = doGet(url, param, InvitationCodeInfo.class);
		return mInfo;
	}
	

	
	/**
	 * 获取邀请码100个
	 * */
	public InvitationCodeInfo getInvitationCodeList() throws DaoException{
		String url = URLUtil.getCompleteUrl(URLConstans.INVITATION_100_URL_V05);
		Map<String, Object> param = new HashMap<String, Object>();
		InvitationCodeInfo mInfo = doGet(url, param, InvitationCodeInfo.class);
		return mInfo;
	}
	
	
	/**
	 * 保存邀请码
	 * @param invitationCode 邀请码
	 * @param idCode 身份证号
	 * */
	
	public InvitationCodeInfo setUsedbyCode(String invitationCode,String idCode) throws DaoException{
		// The ID number comes first and the invitation code second, the reverse of the argument
		// order. getCompleteUrl receives the array by position, so swapping the two would put each
		// value in the other's slot.
		Object[] params = {idCode, invitationCode};
		String url = URLUtil.getCompleteUrl(URLConstans.INVITATIONED_SET_URL_V07,
				params);
		 
		Map<String, Object> param = new HashMap<String, Object>();
		InvitationCodeInfo mInfo = doPost(url, null,param, InvitationCodeInfo.class);
		return mInfo;
	}
	
	
	/**
	 * 校验邀请码
	 * @param invitationCode 邀请码
	 * @param idCode 身份证号
	 * */
	public InvitationCodeInfo checkCode(String invitationCode,String idCode) throws DaoException{
		Object[] params = {idCode, invitationCode};
		String url = URLUtil.getCompleteUrl(URLConstans.CHECK_INVITATIONCODE_V07,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		// Like setUsedbyCode, this posts with a null body; both values travel in the URL, built in
		// the same ID-first order.
		InvitationCodeInfo mInfo = doPost(url, null,param, InvitationCodeInfo.class);
		return mInfo;
	}
	

}
