package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Flower operations; the page and pageSize parameters reach the DAO as offset and limit in the
 * implementation.
 */
public interface IFlowerService {

	/**
	 * 送花
	 * @param itemTypeId		鲜花的类型
	 * @param toUser			送花的对象
	 * @param num				花的数量
	 * @return					当前花的数量
	 * @throws DaoException
	 */
	public abstract int sendFlower(int itemTypeId, long toUser, int num)
			throws DaoException;

	/**
	 * 获取花的数量
	 * @param itemTypeId		鲜花的类型
	 * @param userId			要获取送花数量的用户
	 * @return
	 * @throws DaoException
	 */
	public abstract int getFlowerAmount(int itemTypeId, long userId)
			throws DaoException;

	/**
	 * 获取收花总量排行
	 * @param itemTypeId		鲜花的类型
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws DaoException
	 */
	public abstract FlowerRankList getReceiveAmountRankList(int itemTypeId,
			int page, int pageSize) throws DaoException;
	
	/**
	 * 获取收花天数排行
	 * @param itemTypeId		鲜花的类型 
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws DaoException
	 */
	public abstract FlowerRankList getReceiveTimeRankList(int itemTypeId,
			int page, int pageSize) throws DaoException;

	/**
	 * 获取发花总量排行
	 * @param itemTypeId		鲜花的类型 
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws DaoException
	 */
	public abstract FlowerRankList getSendAmountRankList(int itemTypeId,
			int page, int pageSize) throws DaoException;

	/**
	 * 设置求花信息
	 * @param itemTypeId		鲜花的类型
	 * @param textMessage		求花的文本信息
	 * @param voiceMessage		求花的语音信息
	 * @return
	 * @throws DaoException
	 */
	public abstract String setAskMessage(int itemTypeId, String textMessage,
			String voiceMessage) throws DaoException;

	/**
	 * 获取求花信息
	 * @param itemTypeId		鲜花的类型
	 * @param uid				求花对应的用户
	 * @return					求花后的信息
	 * @throws DaoException
	 */
	public abstract String getAskMessage(int itemTypeId, long uid)
			throws DaoException;

	/**
	 * 设置感谢信息
	 * @param itemTypeId		鲜花的类型
	 * @param textMessage		感谢的文本信息
	 * @param voiceMessage		感谢的语音信息
	 * @return
	 * @throws DaoException
	 */
	public abstract String setThanksMessage(int itemTypeId,
			String textMessage, String voiceMessage) throws DaoException;

	/**
	 * 获取感谢信息
	 * @param itemTypeId		鲜花的类型
	 * @return
	 * @throws DaoException
	 */
	public abstract String getThanksMessage(int itemTypeId)
			throws DaoException;

}
