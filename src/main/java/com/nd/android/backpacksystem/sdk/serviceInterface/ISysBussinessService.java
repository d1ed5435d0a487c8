package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * System business listing; the paged overload without modifyTime is the non-deprecated one.
 */
public interface ISysBussinessService {


	/**
	 * 获取系统业务活动信息
	 * @param modifyTime
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws DaoException
	 */
	@Deprecated
	public abstract List<SysBusiness> getSysBusinessList(long modifyTime,
			int page, int pageSize) throws DaoException;

	/**
	 * 获取系统业务活动信息
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws DaoException
	 */
	public abstract List<SysBusiness> getSysBusinessList(int page,
			int pageSize) throws DaoException;
	
	

}
