/*
 * Opens gift bags and lists their contents, with each call going through a new GiftDao.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.GiftDetail;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ReturnItem;
import com.nd.android.backpacksystem.sdk.dao.GiftDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IGiftBagService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/**
 * 礼包相关接口实现
 *
 */
public class GiftBagServiceImpl implements IGiftBagService {

	/**
	 *  打开礼包接口
	 */
	@Override
	public List<Item> openGiftBag(int itemId,HashMap<String, Object> params) throws DaoException {
		
		GiftDao dao = new GiftDao();
		// Only the item id is set on the posted GiftDetail; the caller's params map goes along as
		// the request parameters.
		GiftDetail item = new GiftDetail();
		item.setItemId(itemId);
		// The reply is read as a ReturnItem, and only its item list is handed back.
		ReturnItem returnItem = dao.post(item, params,ReturnItem.class);
		List<Item> list = returnItem.getItems();
		return list;
	}
	
	/**
	 *  查询礼包中的物品信息
	 */
	@Override
	public List<GiftDetail> getItemsInGiftBag(int itemId) throws DaoException{

		GiftDao dao = new GiftDao();
		return dao.getGiftDetailList(itemId);
	}

}
