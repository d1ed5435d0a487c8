package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Item lookups by type or by id.
 */
public interface IItemService {

	/**
	 * 获取道具列表
	 * @param itemTypeId		
	 * @param page
	 * @param pageSize
	 * @return					道具的列表
	 * @throws DaoException
	 */
	public abstract List<Item> getItemList(int itemTypeId, int page, int pageSize)
			throws DaoException;

	/**
	 * Fetches a single item by id through the item DAO.
	 */
	public abstract Item getItem(int itemId)
			throws DaoException;
}
