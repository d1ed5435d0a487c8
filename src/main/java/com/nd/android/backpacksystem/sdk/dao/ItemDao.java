/*
 * Lists items page by page, or fetches one item by id, from the environment's /c/items endpoint.
 * Values reach the URL through the placeholder map given to the timed base get.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class ItemDao extends LoggableRestDao<Item> {
	
	private String url;

	@Override
	protected String getResourceUri() {
		// The cached template names its placeholder item_type_id, so getItemList keys the map with
		// that exact name.
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironment()
					+ "/c/items?item_type_id=${item_type_id}&$offset=${offset}&$limit=${limit}";
		}
		return url;
	}

	public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException {
		HashMap<String, Object> hp = new HashMap<String, Object>();
		// A type id of 0 or below is not put in the map, so this map supplies no value for
		// ${item_type_id}.
		if (itemTypeId > 0) {
			hp.put("item_type_id", itemTypeId);
		}
		hp.put("offset", Integer.valueOf(offset));
		hp.put("limit", Integer.valueOf(limit));
		ItemList p = get(getResourceUri(), hp, ItemList.class);
		return p.getItems();
	}
	
	public Item getItemById(int itemId) throws DaoException {
		// The id is filled from the map as ${itemId} here, whereas GiftDao appends its id
		// directly.
		String url = BackpackSdkConfig.getEnvironment() + "/c/items/${itemId}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("itemId", itemId);
		return get(url, hp, Item.class);
	}
	
}
