/*
 * Service contract for gift bags. Opening a bag by item id with extra parameters returns the items
 * received, and listing a bag returns its entries. Both methods may throw DaoException.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.GiftDetail;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/**
 * 礼包相关接口
 */
public interface IGiftBagService {

	public abstract List<Item> openGiftBag(int itemId, HashMap<String, Object> params) throws DaoException;

	public abstract List<GiftDetail> getItemsInGiftBag(int itemId) throws DaoException;

}
