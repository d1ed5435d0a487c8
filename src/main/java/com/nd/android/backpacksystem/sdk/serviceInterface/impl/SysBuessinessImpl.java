/*
 * Lists system business activities through a new SysBussinessDao per call, with or without an
 * update time argument.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.backpacksystem.sdk.dao.SysBussinessDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.ISysBussinessService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 系统业务相关接口实现
 *
 */
public class SysBuessinessImpl implements ISysBussinessService{


	/**
	 * This is the deprecated overload; the interface calls the first value modifyTime, and it
	 * reaches the DAO unchanged as updateTime.
	 */
	@Deprecated
	@Override
	public List<SysBusiness> getSysBusinessList(long updateTime, int offset, int limit) throws DaoException{
		
		SysBussinessDao dao = new SysBussinessDao();
		return dao.getSysBusinessList(updateTime, offset, limit);
	}

	@Override
	public List<SysBusiness> getSysBusinessList(int offset, int limit) throws DaoException{
		// This overload pages only: offset and limit are the interface's page and pageSize.
		SysBussinessDao dao = new SysBussinessDao();
		return dao.getSysBusinessList(offset, limit);
	}

}
