/*
 * Service contract for fetching item types: a paged list by update time, a paged list by item
 * group, and a single item type by item group. Each method can fail with DaoException.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 道具分类相关接口
 */
public interface IItemTypeService {

	public abstract List<ItemType> getItemTypeList(long updateTime, int offset, int limit) throws DaoException;

	public abstract List<ItemType> getItemTypeListByItemGroup(int itemGroupId, int offset, int limit)
			throws DaoException;

	public abstract ItemType getItemTypeByItemGroup(int itemGroupId, int offset, int limit) throws DaoException;

}
