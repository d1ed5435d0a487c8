/*
 * Fetches item log entries of one log type, one page at a time, through ItemLogDao.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.dao.ItemLogDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemLogService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 道具日志相关接口实现
 *
 */
public class ItemLogServiceImpl implements IItemLogService{


	public ItemLogServiceImpl(){
		
	}

	@Override
	public List<ItemLog> getMyItemAddLogList(int logType,int offset,int limit) throws DaoException{
		// A new DAO is made per call; the interface's page and pageSize arrive here unchanged as
		// offset and limit.
		ItemLogDao dao = new ItemLogDao();
		return dao.getItemLogList(logType, offset, limit);
	}
	

}
