/*
 * Looks up items, either a page of one item type or a single item by id, through one shared
 * ItemDao.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.dao.ItemDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 道具相关接口实现
 *
 */
public class ItemServiceImpl implements IItemService{

	private ItemDao itemDao;

	/**
	 * The DAO is made once here, so both lookups on this instance use the same object.
	 */
	public ItemServiceImpl() {
		this.itemDao = new ItemDao();
	}

	@Override
	public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException {
		return this.itemDao.getItemList(itemTypeId, offset, limit);
	}

	@Override
	public Item getItem(int itemId) throws DaoException {
		return this.itemDao.getItemById(itemId);
	}

}
