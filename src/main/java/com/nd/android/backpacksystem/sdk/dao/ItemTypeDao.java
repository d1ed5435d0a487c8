/*
 * Queries item types from /itemtypes under a base that defaults to the environment plus "/c" and
 * can be replaced through setUrl. The three list methods differ only in their filters: update time
 * alone, item group plus update time, or item group with update time fixed at 0.
 * getItemTypeByItemGroup builds on the last of these and keeps only the first entry. Each list
 * method returns the items of an ItemTypeList reply.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class ItemTypeDao extends LoggableRestDao<ItemType> {
	
	private String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironment() + "/c";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 获取道具类型列表
	 * 
	 * @param updateTime
	 * @return
	 * @throws DaoException
	 */
	public List<ItemType> getItemTypeList(long updateTime, int offset, int limit) throws DaoException {
		// updatetime is put under the same key this template names, and offset and limit fill
		// $offset and $limit.
		String url = getResourceUri() + "/itemtypes?updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("updatetime", Long.valueOf(updateTime));
		hp.put("offset", Integer.valueOf(offset));
		hp.put("limit", Integer.valueOf(limit));
		ItemTypeList p = get(url, hp, ItemTypeList.class);
		return p.getItems();
	}

	/**
	 * 获取道具类型列表
	 * 
	 * @param itemGroupId
	 * @param updateTime
	 * @return
	 * @throws DaoException
	 */
	public List<ItemType> getItemTypeList(int itemGroupId, long updateTime, int offset, int limit)
			throws DaoException {
		// The map key itemGroupId must match ${itemGroupId} here, which differs in style from the
		// updatetime key.
		String url = getResourceUri() + "/itemtypes?item_group_id=${itemGroupId}&updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("itemGroupId", Integer.valueOf(itemGroupId));
		hp.put("updatetime", Long.valueOf(updateTime));
		hp.put("offset", Integer.valueOf(offset));
		hp.put("limit", Integer.valueOf(limit));
		ItemTypeList p = get(url, hp, ItemTypeList.class);
		return p.getItems();
	}

	/**
	 * 获取道具类型列表
	 * 
	 * @param itemGroupId
	 * @param offset
	 * @param limit
	 * @return
	 * @throws DaoException
	 */
	public List<ItemType> getItemTypeListByItemGroup(int itemGroupId, int offset, int limit) throws DaoException {
		// Same template as the group overload above; the update time is pinned to 0 below instead
		// of being taken as a parameter.
		String url = getResourceUri() + "/itemtypes?item_group_id=${itemGroupId}&updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		// Integer 0 goes in here, where the other overloads put a Long.
		hp.put("updatetime", Integer.valueOf(0));
		hp.put("offset", Integer.valueOf(offset));
		hp.put("limit", Integer.valueOf(limit));
		hp.put("itemGroupId", Integer.valueOf(itemGroupId));
		ItemTypeList p = get(url, hp, ItemTypeList.class);
		return p.getItems();
	}

	/**
	 * 获取某个道具组的道具类型
	 * 
	 * @param itemGroupId
	 * @return
	 * @throws DaoException
	 */
	public ItemType getItemTypeByItemGroup(int itemGroupId, int offset, int limit) throws DaoException {
		// Returns null for a null or empty page, otherwise the first element of the page chosen by
		// offset and limit. For example, offset 0 with limit 1 asks for just the first type in the
		// group.
		List<ItemType> itemTypeList = getItemTypeListByItemGroup(itemGroupId, offset, limit);
		if (itemTypeList == null || itemTypeList.isEmpty()) {
			return null;
		} else {
			return itemTypeList.get(0);
		}
	}

}
