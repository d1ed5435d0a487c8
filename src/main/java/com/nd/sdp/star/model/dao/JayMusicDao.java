/*
 * Reads music lists and claims music rewards. Each method puts the user ID and its other arguments
 * in an Object array, builds the URL from a URLConstans template with URLUtil.getCompleteUrl, and
 * issues a GET with an empty parameter map, parsing the reply into the result class. The claiming
 * calls, retrieveReward and firstListenEvent, also use GET.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.JayMusicList;
import com.nd.sdp.star.model.domain.JayMusicOnlineInfo;
import com.nd.sdp.star.model.domain.JayMusicRetrieveRewardResult;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐相关接口
 * */

public class JayMusicDao extends BaseDao<JayMusicList>{
	
	
	/**
	 * 获取音乐列表
	 * */
	public JayMusicList getJayMusicList(long lUserID,int iOnline) throws DaoException{
		Object[] urlArray = {lUserID,iOnline};
		String url = URLUtil.getCompleteUrl(
				URLConstans.GET_TODAY_MUSIC_ONLINE_LIST_V092, urlArray);
		Map<String, Object> param = new HashMap<String, Object>();

		return doGet(url, param, JayMusicList.class);
	}
	
	/**
	 * 获取某一首歌的上线奖励
	 * */
	public JayMusicOnlineInfo getOnlineInfo(long lUserID,int iOnline) throws DaoException{
		Object[] urlArray = {lUserID,iOnline};
		String url = URLUtil.getCompleteUrl(
				URLConstans.GET_MUSIC_ONLINE_INFO_V092, urlArray);
		Map<String, Object> param = new HashMap<String, Object>();

		return doGet(url, param, JayMusicOnlineInfo.class);
	}
	 
	
	/**
	 * 领取歌曲上线奖励或者听音乐鲜花
	 * */
	public JayMusicRetrieveRewardResult retrieveReward(long lUserID,int iRewardType,int iOnline) throws DaoException{
		// The order is user ID, reward type, then the online value; getCompleteUrl receives them
		// by position, so this order must match the template.
		Object[] urlArray = {lUserID,iRewardType,iOnline};
		String url = URLUtil.getCompleteUrl(URLConstans.RETRIEVE_MUSIC_REWARD_V092, urlArray);
		Map<String, Object> param = new HashMap<String, Object>();

		return doGet(url, param, JayMusicRetrieveRewardResult.class);
	}
	

	/**
	 * 领取首次听歌鲜花
	 * */
	public JayMusicOnlineInfo firstListenEvent(long lUserID,int iEvent) throws DaoException{
		Object[] urlArray = {lUserID,iEvent};
		String url = URLUtil.getCompleteUrl(URLConstans.FIRST_LISTEN_EVENT, urlArray);
		Map<String, Object> param = new HashMap<String, Object>();

		// Parses into JayMusicOnlineInfo, the same type getOnlineInfo returns, rather than a
		// reward-result type.
		return doGet(url, param, JayMusicOnlineInfo.class);
	}
	
}
