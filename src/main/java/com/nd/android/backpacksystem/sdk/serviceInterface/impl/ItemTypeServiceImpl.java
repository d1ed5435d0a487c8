/*
 * Retrieves item types, by update time or by item group, building a fresh ItemTypeDao for each
 * call and passing the arguments straight through.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.dao.ItemTypeDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemTypeService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 道具分类相关接口实现
 *
 */
public class ItemTypeServiceImpl implements IItemTypeService{

	@Override
	public List<ItemType> getItemTypeList(long updateTime, int offset,
			int limit) throws DaoException {
		
		// All three values go to the DAO untouched; this service neither checks nor adjusts the
		// paging range.
		return new ItemTypeDao().getItemTypeList(updateTime, offset, limit);
	}

	@Override
	public List<ItemType> getItemTypeListByItemGroup(int itemGroupId, int offset, int limit) throws DaoException {
		ItemTypeDao dao = new ItemTypeDao();
		return dao.getItemTypeListByItemGroup(itemGroupId, offset, limit);
	}

	/* (non-Javadoc)
	 * @see com.nd.android.backpacksystem.sdk.serviceInterface.IItemTypeService#getItemTypeByItemGroup(int, int, int)
	 */
	@Override
	public ItemType getItemTypeByItemGroup(int itemGroupId, int offset, int limit) throws DaoException {
		// Returns one ItemType rather than a list, yet still forwards offset and limit to the DAO.
		ItemTypeDao dao = new ItemTypeDao();
		return dao.getItemTypeByItemGroup(itemGroupId, offset, limit);
	}
}
