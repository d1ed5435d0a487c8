/*
 * Fetches the yesterday/today flower-sender count with a GET on a fixed endpoint, passing no
 * parameters, and returns the parsed FlowerTodayPeopleInfo.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.FlowerTodayPeopleInfo;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 昨日/今日送花人数
 * */

public class FlowerTodayPeopleDao extends BaseDao<FlowerTodayPeopleInfo>{
	
	
	/**
	 * 获取昨日/今日送花人数
	 * */
	public FlowerTodayPeopleInfo getFlowerTodayPeopleInfo() throws DaoException{
		FlowerTodayPeopleInfo mInfo = doGet(URLConstans.JAY_FLOWR_TODAY_PEOPLE_V09, null, FlowerTodayPeopleInfo.class);
		return mInfo;
		
	}

}
