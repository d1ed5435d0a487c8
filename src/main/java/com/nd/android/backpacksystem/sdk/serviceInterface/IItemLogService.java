package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Item log listing; logType selects which kind of operation is listed.
 */
public interface IItemLogService {

	/**
	 * 获取装备操作日志列表
	 * @param logType			日志操作的类型
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws DaoException
	 */
	public abstract List<ItemLog> getMyItemAddLogList(int logType, int page,
			int pageSize) throws DaoException;

}
