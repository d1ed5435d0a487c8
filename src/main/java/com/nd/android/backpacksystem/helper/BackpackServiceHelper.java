/*
 * Loads the backpack item list and the received-item log list into the shared BackpackSystemData
 * memory cache, either restarting from the first page of 20 or appending the next page after what
 * is already cached, and gives items through ItemLogDao. After a full reload, the item types and
 * system businesses the records refer to are made available: the memory cache is seeded from the
 * local database when empty, then refreshed from the server when a record refers to an uncached id
 * or two hours have passed. The last fetch time is kept in SharedPreferences. Giving an item with
 * a voice file first uploads that file and waits for its id before posting.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.data.TaskResult.Status;
import com.nd.android.backpacksystem.db.DBHelper;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.ItemTypeIdentifiable;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.DentryDao;
import com.nd.android.backpacksystem.sdk.dao.ItemLogDao;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackpackServiceHelper
{
	/**
	 * Page sizes: 20 for item and log pages, 50 for system-business pages, and 100 both as the
	 * item-type page size and as the cap on how many pages one refresh loop may request.
	 */
	public static final int FETCH_SIZE_EACH_TIME_20 = 20;
	public static final int FETCH_SIZE_EACH_TIME_50 = 50;
	public static final int FETCH_SIZE_EACH_TIME_100 = 100;
	
	/**
	 * A stored update time of 0, meaning never fetched, always counts as due because the gap is
	 * then larger than this interval.
	 */
	private static final int UPDATE_FROM_SERVER_INTERVAL = 7200000; // 每2小时从服务器更新一次 (3600 * 2 * 1000)
	/**
	 * Shared by every instance; giveItem waits on a lock of its own for each call.
	 */
	private static final Object LOCK = new Object();
	
	/**
	 * Reset to empty at the start of every giveItem and sent as the voice message when no voice
	 * file is uploaded; the upload branch keeps its id in a local holder instead.
	 */
	private String dentryId = "";//语音上传成功后返回的dentryId
	
	/**
	 * 加载背包数据
	 * @param incrementalRefreshMode - true，增量加载线上的最新数据；false，清除背包当前列表中的数据（在支持分页加载数据的情况下），并重新，从第一页开始加载
	 * @return TaskResult
	 */
	public TaskResult loadingMyBagData(Context context, boolean incrementalRefreshMode)
	{
		TaskResult result = null;
		
		// Incremental mode only appends the next page and skips the item-type check; the full
		// reload below replaces the cache and then checks types.
		if(incrementalRefreshMode)
		{
			result = incrementalFetchItems(context);
		}
		else
		{
			List<Item> itemList = null;
			
			try
			{
				// Offset 0 with a page of 20 fetches the first page, and replaceItem then discards
				// whatever was cached before.
				itemList = BackpackManager.getInstance().getItemService().getItemList(0, 0, FETCH_SIZE_EACH_TIME_20);
				BackpackSystemData.INSTANCE.replaceItem(itemList);
			}
			catch (DaoException e)
			{
				// A failed fetch returns before replaceItem, so the cached list stays as it was
				// and no type check runs.
				String msg = BackpackServerMsgParser.parse(context, e);
				e.printStackTrace();
				return new TaskResult(Status.ERROR, msg);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return new TaskResult(Status.ERROR, e.getMessage());
			}
			// Runs even for an empty or null list, so the time-based item-type refresh still
			// happens.
			prepareItemTypeData(context, itemList);
			result = itemList == null || itemList.isEmpty() ? new TaskResult(Status.EMPTY) : new TaskResult(Status.OK);
		}
		
		return result;
	}
	
	/**
	 * 加载礼物盒（收到的物品记录）数据
	 * @param incrementalRefreshMode - true，增量加载线上的最新数据；false，清除当前列表中的数据（在支持分页加载数据的情况下），并重新，从第一页开始加载
	 * @return TaskResult
	 */
	public TaskResult loadingGiftBoxData(Context context, boolean incrementalRefreshMode)
	{
		TaskResult result = null;
		
		if(incrementalRefreshMode)
		{
			//增量加载线上的最新数据
			result = incrementalFetchItemLogs(context);
		}
		else
		{
			List<ItemLog> itemLogList = null;
			
			try
			{
				// Goes through getItemLogList so each record carries the sender's cached nickname
				// before it replaces the cache.
				itemLogList = getItemLogList(0, 0, FETCH_SIZE_EACH_TIME_20);
				BackpackSystemData.INSTANCE.replaceItemLogs(itemLogList);
			}
			catch (DaoException e)
			{
				String msg = BackpackServerMsgParser.parse(context, e);
				
				e.printStackTrace();
				return new TaskResult(Status.ERROR, msg);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return new TaskResult(Status.ERROR, e.getMessage());
			}
			// Both caches are checked against the new records: item types by item type id, and
			// system businesses by source system id.
			prepareItemTypeData(context, itemLogList);
			prepareSysBusinessData(context, itemLogList);
			
			result = itemLogList == null || itemLogList.isEmpty() ? new TaskResult(Status.EMPTY) : new TaskResult(Status.OK);
		}
		
		return result;
	}

	/**
	 * Seeds memory from the database on first use, flags a forced server fetch as soon as one
	 * record's type id is not cached, and always lets incFetchItemTypes decide on a time-based
	 * refresh. A null list, as from getItemTypeThanksMessages, gives only the seeding and the
	 * timed refresh.
	 */
	private void prepareItemTypeData(Context context, List<? extends ItemTypeIdentifiable> itemTypeList)
	{
		boolean fetchItemType = false;

		if (! BackpackSystemData.INSTANCE.hasItemTypeMemeryCache())
		{ // 确保初始缓存已存在
			DBHelper dbHelper = new DBHelper(context);
			BackpackSystemData.INSTANCE.insertOrUpdateItemTypes(dbHelper.getAllItemType());
			dbHelper.close();
		}

		if (itemTypeList != null && !itemTypeList.isEmpty())
		{
			for (ItemTypeIdentifiable identifiable : itemTypeList)
			{
				if (! BackpackSystemData.INSTANCE.isItemTypeCached(identifiable.getItemTypeId()))
				{ // 若不在缓存中的物品类型数据,则获取
					fetchItemType = true;
					break;
				}
			}
		}

		incFetchItemTypes(context, fetchItemType);
	}

	/**
	 * 增量加载线上的最新数据
	 * @param context
	 * @return
	 */
	private TaskResult incrementalFetchItems(Context context)
	{
		TaskResult result = null;
		try
		{
			// The current cache size is the offset, so with 40 items cached this asks for items 40
			// to 59 and appends them; an empty page gives Status.EMPTY, meaning nothing more to
			// load.
			List<Item> itemList = BackpackManager.getInstance().getItemService().getItemList(0, BackpackSystemData.INSTANCE.getMyItemSize(), FETCH_SIZE_EACH_TIME_20);

			if (itemList != null && !itemList.isEmpty())
			{
				BackpackSystemData.INSTANCE.appendItems(itemList);
				result = new TaskResult(Status.OK);
			}
			else
			{
				result = new TaskResult(Status.EMPTY);
			}
		}
		catch (DaoException e)
		{
			String msg = BackpackServerMsgParser.parse(context, e);
			e.printStackTrace();
			result = new TaskResult(Status.ERROR, msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = new TaskResult(Status.ERROR, e.getMessage());
		}

		return result;
	}
	
	/**
	 * 增量更新物品类型缓存
	 * @param context
	 * @param fetchItemType
	 */
	private void incFetchItemTypes(Context context, boolean fetchItemType)
	{
		SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
		long lastFetchTime = sp.getLong("key_item_type_updatetime", 0); //最后从服务器更新的时间
		long currTime = System.currentTimeMillis();
		// Example: a last fetch time of 0 makes the gap larger than 7200000 ms, so a refresh runs;
		// a fetch one hour ago (3600000 ms) does not, unless fetchItemType forces it.
		boolean timesUp = currTime - lastFetchTime >= UPDATE_FROM_SERVER_INTERVAL;
			
		List<ItemType> itemTypes = new ArrayList<ItemType>();
		int count = 0;
		try
		{
			//超过2小时或缓存中缺少某个物品类型时，从服务器分页获取，每页最多100条
			while( (fetchItemType || timesUp) && count != FETCH_SIZE_EACH_TIME_100 ) 
			{
				// The offset is the number of types gathered so far, so pages are requested at 0,
				// 100, 200 and on until an empty page or 100 pages; the last fetch time is passed
				// with each request.
				List<ItemType> tmpList =  BackpackManager.getInstance().getItemTypeService().getItemTypeList(lastFetchTime, itemTypes.size(), FETCH_SIZE_EACH_TIME_100);
				if( tmpList != null && tmpList.size() > 0)
				{
					itemTypes.addAll(tmpList);
					count++;
				}
				else
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure drops all pages gathered so far and returns before the update time is
			// saved, so the next call tries again.
			e.printStackTrace();
			Log.e("@@", "fetchData, getItemTypeList err:" + e.getMessage());
			return;
		}

		if(!itemTypes.isEmpty())
		{
			// The memory cache is updated first, then the database rows inside one transaction,
			// and the time stamp only after both.
			BackpackSystemData.INSTANCE.insertOrUpdateItemTypes(itemTypes);
			// 更新本地的最新列表
			DBHelper dbHelper = new DBHelper(context);
			dbHelper.beginTransaction();
			for (ItemType itemType : itemTypes)
			{
				dbHelper.insertOrUpdateItemType(itemType, true);
			}
			dbHelper.endTransaction();
			dbHelper.close();

			// 保存更新时间
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("key_item_type_updatetime", currTime);
			editor.commit();
		}
		else if(timesUp) //网络获得来的list为空，但需要更新的话，就更新一下更新时间
		{
			//更新数据库更新时间
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("key_item_type_updatetime", currTime);
			editor.commit();
		}
	}
	
	/**
	 * 获取并，更新缓存中的系统业务列表
	 * @param context
	 * @param itemLogList
	 */
	private void prepareSysBusinessData(Context context, List<ItemLog> itemLogList)
	{
		boolean fetchSysBusiness = false;
		
		if( ! BackpackSystemData.INSTANCE.hasSysBusinessMemeryCache())
		{ // 确保初始缓存已存在
			DBHelper dbHelper = new DBHelper(context);
			BackpackSystemData.INSTANCE.insertOrUpdateSysBusineses(dbHelper.getAllSysBussiness());
			dbHelper.close();
		}

		//记录中有缓存里没有的系统业务时，强制更新
		if(itemLogList != null && ! itemLogList.isEmpty())
		{
			for (ItemLog itemLog : itemLogList)
			{
				// A source system id of 0 is skipped, so such records never force a fetch.
				if(itemLog.getSourceSysId() == 0)
					continue;
				if (! BackpackSystemData.INSTANCE.isSysBusinessCached(itemLog.getSourceSysId()))
				{ // 若不在缓存中的系统业务数据,则获取
					fetchSysBusiness = true;
					break;
				}
			}
		}
		
		incFetchSysBusinesses(context, fetchSysBusiness);
	}
	
	/**
	 * 增量加载线上的最新数据
	 * @param context
	 * @return
	 */
	private TaskResult incrementalFetchItemLogs(Context context)
	{
		TaskResult result = null;
		
		try
		{
			// The offset is the number of received records already cached, as in
			// incrementalFetchItems; logs appended here do not trigger the item-type or
			// system-business check.
			List<ItemLog> itemLogList = getItemLogList(0, BackpackSystemData.INSTANCE.getReceiveItemSize(), FETCH_SIZE_EACH_TIME_20);
			if(itemLogList != null && ! itemLogList.isEmpty())
			{
				BackpackSystemData.INSTANCE.appendItemLogs(itemLogList);
				result = new TaskResult(Status.OK);
			}
			else
			{
				result = new TaskResult(Status.EMPTY);
			}
		}
		catch(DaoException e)
		{
			String msg = BackpackServerMsgParser.parse(context, e);
			
			e.printStackTrace();
			result = new TaskResult(Status.ERROR, msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = new TaskResult(Status.ERROR, e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Fetches one page of received-item records and fills each sender's nickname from the local
	 * user cache; senders missing from that cache get no name, and a null list is returned as is.
	 */
	private List<ItemLog> getItemLogList(int logType, int offset, int limit) throws DaoException
	{
		List<ItemLog> list =  BackpackManager.getInstance().getItemLogService().getMyItemAddLogList(logType, offset, limit);
		if(list != null)
		{
			for (ItemLog itemLog : list)
			{
				User user = User.getUserDetailFromCache(itemLog.getSourceUid(), "nickname");
				if(user != null)
					itemLog.setFromUserName(user.getNickName());
			}
		}
		return list;
	}
	
	/**
	 * 增量更新系统业务缓存
	 * @param fetchSysBusiness
	 */
	private void incFetchSysBusinesses(Context context, boolean fetchSysBusiness)
	{
		SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
		try
		{
			List<SysBusiness> sysBussList = new ArrayList<SysBusiness>();

			long lastFetchTime = sp.getLong("key_sys_business_updatetime", 0); //最后从服务器更新的时间
			long currTime = System.currentTimeMillis();
			boolean timesUp = currTime - lastFetchTime >= UPDATE_FROM_SERVER_INTERVAL;
			
			int count = 0;
			// 超过2小时或缓存中缺少某个系统业务时，从服务器分页获取，每页最多50条
			while( (fetchSysBusiness || timesUp) && count != FETCH_SIZE_EACH_TIME_100 ) 
			{
				// Pages of 50 at offset sysBussList.size(), for example 0, 50, 100, with count
				// capping the loop at 100 pages; unlike item types, no last fetch time is sent.
				List<SysBusiness> tmpList = BackpackManager.getInstance().getSysBusinessService().getSysBusinessList(sysBussList.size(), FETCH_SIZE_EACH_TIME_50);

				if(tmpList != null && tmpList.size() > 0)
					sysBussList.addAll(tmpList);
				else
					break;
				count++;
			}
			
			// Same order as for item types: memory first, then the database in one transaction,
			// then the time stamp.
			if(! sysBussList.isEmpty())
			{
				BackpackSystemData.INSTANCE.insertOrUpdateSysBusineses(sysBussList);
				// 更新本地的最新列表
				DBHelper dbHelper = new DBHelper(context);
				dbHelper.beginTransaction();
				for (SysBusiness sysBusiness : sysBussList)
				{
					dbHelper.insertOrUpdateSysBussiness(sysBusiness, true);
				}
				dbHelper.endTransaction();
				dbHelper.close();

				// 保存更新时间
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("key_sys_business_updatetime", currTime);
				editor.commit();
			}
			else if(timesUp)//网络获得来的list为空，但需要更新的话，就更新一下更新时间
			{
				//更新数据库更新时间
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("key_sys_business_updatetime", currTime);
				editor.commit();
			}
		} catch (Exception e)
		{
			// The whole body sits inside the try, so a failure in the fetch or the database writes
			// skips saving the time stamp and is only logged.
			e.printStackTrace();
			Log.e("@@", "fetchData, getSysBusinessList err:" + e.getMessage());
		}
	}
	
	/**
	 * 赠送物品
	 * 
	 * @param itemId
	 *            - 物品ID
	 * @param targetId
	 *            - 物品的接受者Id
	 * @param amount
	 *            - 赠送的数量
	 * @param textMessage
	 *            - 赠送时所提供的文本消息
	 * @param voiceMessage
	 *            - 赠送时所提供的语音消息（本地文件路径）
	 * @param params
	 *            - 请求参数
	 * @throws DaoException
	 */
	public void giveItem(final Context context, final int itemId, final int targetId, final int amount, final String textMessage, final String voiceMessage, final HashMap<String, Object> params ) throws DaoException
	{
		final ItemLogDao itemLogDao = new ItemLogDao();
		// Built only for a non-empty path; an empty or null voiceMessage chooses the no-voice branch.
		File vocFile = TextUtils.isEmpty(voiceMessage) ? null : new File(voiceMessage);
		Log.d("giveItem","voiceMessage: "+voiceMessage);
	 	dentryId = "";
		// The voice branch runs only when the path is non-empty and the file exists; a missing
		// file falls through to sending the gift without voice.
		if(!TextUtils.isEmpty(voiceMessage) && vocFile.exists() ){
			ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();
			uploadEntity.file = vocFile;
			uploadEntity .fileName = targetId + ".amr";
			
			// A dentry is first created under /message_voice; its returned path and session tell
			// the upload where to store the file, which is named after the target id with an .amr
			// extension.
			DentryDao dentryDao = new DentryDao();
			final Object uploadLock = new Object();
			// One-element array so the anonymous listener can hand back the uploaded id; it stays
			// empty unless onSuccess runs.
			final String[] uploadedDentryId = new String[]{""};
			final BPDentry bpDentry = new BPDentry();
			bpDentry.setPath("/message_voice");
			BPDentry returnBPDentry = dentryDao.post(bpDentry, null, BPDentry.class);
			uploadEntity .path = returnBPDentry.getPath();
			uploadEntity.session = returnBPDentry.getSession();
			Log.d("giveItem","session: "+returnBPDentry.getSession());
			Log.d("giveItem","return path: "+uploadEntity.path);
			new ContentService_Upload().doUpload(context, uploadEntity, new ContentServiceTransmitListener()
			{
				
				@Override
				public void onSuccess(String localFilePath, String _dentryId, String md5Str)
				{
					// Sets the id under the lock before notify, so the waiting thread reads the
					// new value once it wakes.
					synchronized (uploadLock)
					{
						uploadedDentryId[0] = _dentryId;
						uploadLock.notify();
					}
					
				}
				
				@Override
				public void onRefreshSession(ContentServiceUploadEntity arg0) throws ResourceException
				{
					
				}
				
				@Override
				public void onProgressed(String arg0, long arg1, long arg2)
				{
					
				}
				
				@Override
				public void onFail(String arg0, String arg1, int arg2)
				{
					// Failure only wakes the waiting thread and leaves the id empty.
					synchronized (uploadLock)
					{
						Log.w("giveItem", "msg=" + arg1);
						uploadLock.notify();
					}
					
				}
				
				@Override
				public boolean isCancelled(String path)
				{
					return false;
				}
			}, new ContentServiceExceptionListener()
			{
				
				@Override
				public void onException(String s, String s1, boolean b, Exception e)
				{
					// Only logs; it does not notify uploadLock.
					Log.w("giveItem", "s=" + s +", s1=" + s1 +", b=" + b);
					e.printStackTrace();
				}
			});
			
			// 最多等待7秒，等上传完成后再提交赠送请求
			synchronized (uploadLock)
			{
				try
				{
					// Returns after a notify or after 7000 ms, whichever comes first; on timeout
					// or failure the give is still posted, with an empty voice message.
					uploadLock.wait( 7 * 1000 );
				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}
				itemLogDao.setUrl(BackpackSdkConfig.getEnvironment() + "/c/items/give");
				ItemLog item = new ItemLog();
				item.setItemId(itemId);
				item.setTargetUid(targetId);
				item.setAmount(amount);
				item.setTextMessage(textMessage);
				item.setVoiceMessage(uploadedDentryId[0]);
				// The give request is posted while this call's lock is held.
				itemLogDao.post(item, params);
			}
		}else{
			itemLogDao.setUrl(BackpackSdkConfig.getEnvironment() + "/c/items/give");
			ItemLog item = new ItemLog();
			item.setItemId(itemId);
			item.setTargetUid(targetId);
			item.setAmount(amount);
			item.setTextMessage(textMessage);
			// dentryId was reset to empty at the top, so a gift without voice carries an empty
			// voice message.
			item.setVoiceMessage(dentryId);
			itemLogDao.post(item, params);
		}
	}
	
	public String[] getItemTypeThanksMessages(Context context, int itemTypeId)
	{
		// Passing null skips the per-record check, so only the seeding and the two-hour refresh
		// run before the lookup.
		prepareItemTypeData(context, null);
		Map<Integer, ItemType> cache = BackpackSystemData.INSTANCE.getItemTypeCache();
		String[] receiveMsg = null;
		
		ItemType itemType = cache.get(itemTypeId);
		if(itemType != null)
		{
			receiveMsg = itemType.getReceiveMsg();
		}
		else
		{
			// A type missing from the memory cache is looked up in the database instead.
			DBHelper dbHelper = new DBHelper(context);
			receiveMsg = dbHelper.getThankMessages(itemTypeId);
			dbHelper.close();
		}
		
		return receiveMsg;
	}
}
