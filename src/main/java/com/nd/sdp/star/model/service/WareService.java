/*
 * Reads ware listings and the honor count through one WareDao shared by every instance via a
 * static weak reference. The DAO may be reclaimed when unused and is rebuilt on demand.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.WareDao;
import com.nd.sdp.star.model.domain.HonorCountInfo;
import com.nd.sdp.star.model.domain.WareInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.ref.WeakReference;

public class WareService {

	private static WeakReference<WareDao> dao;

	/**
	 * Creates a new WareDao when none exists yet or the previous one has been garbage collected.
	 */
	protected static WareDao getDao() {
		if ( dao == null || dao.get() == null ) {
			dao = new WeakReference<WareDao>(new WareDao());
		}
		return dao.get();
	}

	public WareInfo getWareList(String uid, int  pageIndex, int start , int end ) throws DaoException {
        return getDao().getWareInfo(uid, pageIndex, start, end);
	}

	public HonorCountInfo getHonorCount() throws DaoException {
		return getDao().getHonorCount(UCService.getUserId());
	}

}
