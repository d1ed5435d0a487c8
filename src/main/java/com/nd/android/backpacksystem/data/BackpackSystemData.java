/*
 * Holds the process-wide in-memory cache of backpack data as a single enum instance. It keeps item
 * types keyed by type id, owned items, item logs, and system business records keyed by id. Maps
 * are concurrent and lists are synchronized so that callers on different threads can add and read.
 * Item and log readers get copied lists, while the item type map is returned live; clearData
 * resets everything, including the load size marker, to its initial state.
 */
package com.nd.android.backpacksystem.data;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 *
 * 数据缓存中心
 */

public enum BackpackSystemData {
	INSTANCE;

	private ConcurrentMap<Integer, ItemType> mItemTypes = new ConcurrentHashMap<Integer, ItemType>();
	private List<Item> mItemList = Collections.synchronizedList(new ArrayList<Item>());
	private List<ItemLog> mItemLogList = Collections.synchronizedList(new ArrayList<ItemLog>());
	private ConcurrentMap<Long, SysBusiness> sysBusinesses =  new ConcurrentHashMap<Long, SysBusiness>();

	/**
	 * Size of the most recent batch passed to appendItems or replaceItem, not the total cached; -1
	 * means no batch since start or clearData, and replaceItem(null) sets 0.
	 */
	int mCurrentLoadDataSize = -1;

	public int getCurrentLoadDataSize(){
		return mCurrentLoadDataSize;
	}

	/**
	 * 清空所有缓存数据<br> .
	 */
	public void clearData(){
		mItemTypes.clear();
		mItemLogList.clear();
		mItemList.clear();
		sysBusinesses.clear();
		mCurrentLoadDataSize = -1;
	}

	/**
	 * 向缓存追加物品使用记录
	 * @param dataList
	 */
	public void appendItemLogs(List<ItemLog> dataList){
		if (null != dataList && !dataList.isEmpty()){
			mItemLogList.addAll(dataList);
		}
	}

	/**
	 * 用给定的物品使用记录替换缓存
	 * @param dataList
	 */
	public void replaceItemLogs(List<ItemLog> dataList){
		// Clearing comes first, so a null or empty list leaves the log cache empty.
		mItemLogList.clear();
		if (null != dataList && !dataList.isEmpty()){
			mItemLogList.addAll(dataList);
		}
	}

	/***
	 * 向缓存中插入物品使用记录
	 * @param itemLog
	 */
	public void appendItemLog(ItemLog itemLog){
		if(null != itemLog){
			mItemLogList.add(itemLog);
		}
	}

	/***
	 * 获取指定物品使用记录
	 * @param logId 服务器确认后分配的唯一标识
	 */
	public ItemLog getItemLog(int logId){

		// Linear scan that returns the first log with a matching id, or null if none matches.
		for (ItemLog item : mItemLogList){
			if (item.getLogId() == logId){
				return item;
			}
		}
		return null;
	}

	/***
	 * 获取物品使用记录列表
	 */
	public List<ItemLog> getItemLogList(){
		List<ItemLog> list;
		if (mItemLogList == null){
			list = new ArrayList<ItemLog>(0);
		} else {
			// The copy is a snapshot that later cache changes do not affect.
			list = new ArrayList<ItemLog>(mItemLogList.size());
			list.addAll(mItemLogList);
		}
		return list;
	}

	/***
	 * 获取缓存的物品使用记录个数
	 */
	public int getItemLogSize(){
		return mItemLogList.size();
	}

	/***
	 * 缓存物品分类信息
	 * @param items
	 */
	public void insertOrUpdateItemTypes(List<ItemType> items){
		if (items == null || items.isEmpty()){
			return;
		}

		for(ItemType type : items){
			// A type whose id is already cached replaces the older entry.
			mItemTypes.put(type.getTypeId(), type);
		}
	}

	/***
	 * 判断物品分类是否已缓存
	 * @param typeId
	 */
	public boolean isItemTypeCached(int typeId){
		boolean ret = false;
		if (mItemTypes != null){
			ret = !mItemTypes.isEmpty() && mItemTypes.containsKey(typeId);
		}
		return ret;
	}

	/***
	 * 判断业务信息是否已缓存
	 * @param sysBusinessId
	 */
	public boolean isSysBusinessCached(long sysBusinessId){
		boolean ret = false;
		if (sysBusinesses != null){
			ret = !sysBusinesses.isEmpty() && sysBusinesses.containsKey(sysBusinessId);
		}
		return ret;
	}

	/***
	 * 判断分类缓存是否已经加载完毕
	 * @return
	 */
	public boolean hasItemTypeMemeryCache(){
		boolean ret = false;
		if (mItemTypes != null){
			ret = !mItemTypes.isEmpty();
		}
		return ret;
	}

	/***
	 * 判断业务信息缓存是否已经加载完毕
	 * @return
	 */
	public boolean hasSysBusinessMemeryCache(){
		boolean ret = false;
		if (sysBusinesses != null){
			ret = !sysBusinesses.isEmpty();
		}
		return ret;
	}


	/***
	 * 获取物品分类信息
	 * @param typeId
	 */
	public ItemType getItemType(int typeId){
		return mItemTypes.get(typeId);
	}
	/***
	 * 缓存物品
	 * @param items
	 */
	public void appendItems(List<Item> items){

		// A null batch leaves both the list and the load size unchanged.
		if (items != null){
			mCurrentLoadDataSize = items.size();
			mItemList.addAll(items);
		}
	}

	/***
	 * 缓存物品
	 * @param items
	 */
	public void replaceItem(List<Item> items){
		mItemList.clear();

		if (items != null){
			mCurrentLoadDataSize = items.size();
			mItemList.addAll(items);
		} else {
			mCurrentLoadDataSize = 0;
		}
	}

	/***
	 * 缓存物品
	 * @param item
	 */
	public void appendItem(Item item){
		mItemList.add(item);
	}

	/***
	 * 获取缓存物品
	 * @param itemId
	 */
	public Item getItem(int itemId){
		// Linear scan that returns the first item with a matching id, or null.
		for (Item item : mItemList){
			if (item.getItemId() == itemId){
				return item;
			}
		}
		return null;
	}

	/***
	 * 获取缓存中的物品
	 */
	public List<Item> getMyItemList(){
		List<Item> list;
		if (mItemList == null){
			list = new ArrayList<Item>(0);
		} else {
			list = new ArrayList<Item>(mItemList.size());
			list.addAll(mItemList);
		}
		return list;
	}

	/***
	 * 获取缓存中的物品类别
	 */
	public Map<Integer, ItemType> getItemTypeCache(){
		// Returns the live map, so changes made by the caller reach the cache directly.
		return mItemTypes;
	}

	/***
	 * 缓存业务信息
	 * @param sysBusinessList
	 */
	public void insertOrUpdateSysBusineses(List<SysBusiness> sysBusinessList){
		if (sysBusinessList == null || sysBusinessList.isEmpty()){
			return;
		}
		for(SysBusiness sysBu : sysBusinessList){
			// Records sharing an id overwrite each other, so the last one in the list wins.
			sysBusinesses.put(sysBu.getId(), sysBu);
		}
	}

	/***
	 * 缓存单个业务信息
	 * @param sysBu
	 */
	public void appendSysBusiness(SysBusiness sysBu){
		sysBusinesses.put(sysBu.getId(), sysBu);
	}

	/***
	 * 获取业务信息
	 * @param id
	 */
	public SysBusiness getSysBusiness(long id){

		return sysBusinesses.isEmpty() ? null : sysBusinesses.get(id);
	}

	/***
	 * 我的物品中的物品个数
	 */
	public int getMyItemSize(){
		return mItemList.size();
	}
	/***
	 * 缓存的物品使用记录个数
	 */
	public int getReceiveItemSize(){
		// Counts the same list as getItemLogSize.
		return mItemLogList.size();
	}

	/***
	 * 更新物品数量
	 * @param itemId
	 * @param count
	 */
	public void updateItemCount(int itemId, int count){
		Item item = getItem(itemId);
		if(item != null){
			// count is the new absolute amount; zero or less removes the item, and an unknown id
			// does nothing.
			if (count <= 0){
				mItemList.remove(item);
			} else {
				item.setAmount(count);
			}
		}
	}

	/***
	 * 把一定数量的物品从背包中移除
	 * @param itemId
	 * @param count
	 */
	public void reduceItemAmount(int itemId, int count){
		Item item = getItem(itemId);
		if(item != null){
			// Subtracts from the current amount: 5 reduced by 3 leaves 2, while 5 reduced by 5 or
			// more removes the item; an unknown id does nothing.
			int num = item.getAmount() - count;
			if (num <= 0){
				mItemList.remove(item);
			} else {
				item.setAmount(num);
			}
		}
	}
}
