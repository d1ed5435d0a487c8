/*
 * Routes flower calls to two data-access objects: sending and per-user counts go to a FlowerDao,
 * and the three rankings go to a FlowerRankDao. Both are created on first use and kept in fields,
 * so later calls on the same instance reuse them. The ask and thanks message calls instead build a
 * fresh FlowerDao every time and never touch the cached one.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.dao.FlowerDao;
import com.nd.android.backpacksystem.sdk.dao.FlowerRankDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IFlowerService;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 送花相关接口实现
 *
 */
public class FlowerServiceImpl implements IFlowerService{

	private FlowerDao flowerDao;
	
	private FlowerRankDao flowerRankDao;
	
	/**
	 * Creates the DAO only while the field is still null, then returns that same object on every
	 * later call.
	 */
	protected FlowerDao getFlowerDao() {
		if (this.flowerDao == null) {
			this.flowerDao = new FlowerDao();
		}
		return this.flowerDao;
	}
	
	protected FlowerRankDao getFlowerRankDao() {
		if (this.flowerRankDao == null) {
			this.flowerRankDao = new FlowerRankDao();
		}
		return this.flowerRankDao;
	}
	
	/**
	 * Returns whatever count the DAO's send reports; the interface describes it as the current
	 * flower amount.
	 */
	@Override
	public int sendFlower(int itemTypeId,long uid,int amount) throws DaoException{
		return this.getFlowerDao().send(itemTypeId, uid, amount);
	}
	
	@Override
	public int getFlowerAmount(int itemTypeId,long uid)throws DaoException{
		return this.getFlowerDao().getAmount(itemTypeId, uid);
	}

	/**
	 * The interface names these page and pageSize; they are forwarded unchanged as offset and
	 * limit.
	 */
	@Override
	public FlowerRankList getReceiveAmountRankList(int itemTypeId,int offset,int limit) throws DaoException{
		return this.getFlowerRankDao().getReceiveAmountRankList(itemTypeId, offset, limit);
	}
	
	@Override
	public FlowerRankList getReceiveTimeRankList(int itemTypeId,int offset,int limit) throws DaoException{
		return this.getFlowerRankDao().getReceiveTimeRankList(itemTypeId, offset, limit);
	}

	@Override
	public FlowerRankList getSendAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
		return this.getFlowerRankDao().getSendAmountRankList(itemTypeId, offset, limit);
	}

	@Override
	public String setAskMessage(int itemTypeId,String message,String voiceDentryId) throws DaoException{
		return new FlowerDao().setAskMessage(itemTypeId, message, voiceDentryId);
	}
	
	@Override
	public String getAskMessage(int itemTypeId,long uid) throws DaoException{
		return new FlowerDao().getAskMessage(itemTypeId, uid);
	}
	
	@Override
	public String setThanksMessage(int itemTypeId,String message,String voiceDentryId) throws DaoException{
		return new FlowerDao().setThanksMessage(itemTypeId, message, voiceDentryId);
	}
	
	@Override
	public String getThanksMessage(int itemTypeId) throws DaoException{
		return new FlowerDao().getThanksMessage(itemTypeId);
	}

}
