/*
 * Fetches three paged flower leaderboards for an item type: senders by amount, receivers by amount
 * and receivers by frequency. Each method appends its log path and a query template to the
 * environment base. It fills itemTypeId, offset and limit into a map and has the timed base get
 * map the reply onto a FlowerRankList.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerRank;
import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class FlowerRankDao extends LoggableRestDao<FlowerRank> {

	@Override
	protected String getResourceUri() {
		// This base comes from getEnvironmentUrl and carries no path, unlike the other DAOs here,
		// so each method adds its own.
		return BackpackSdkConfig.getEnvironmentUrl();
	}
	
	/**
	 * 送鲜花金额排行榜
	 * 
	 * @param itemTypeId
	 * @param offset
	 * @param limit
	 * @return
	 * @throws DaoException
	 */
	public FlowerRankList getSendAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
		// The keys itemTypeId, offset and limit put below match the ${...} names in this template.
		String uri = getResourceUri() + "/c/sendflowerlog/amount_rank" + "?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
		Map<String, Object> params = new HashMap<String, Object>(3);
		params.put("itemTypeId", itemTypeId);
		params.put("offset", offset);
		params.put("limit", limit);
		return (FlowerRankList) get(uri, params, FlowerRankList.class);
	}
	
	/**
	 * 收鲜花金额排行榜
	 * 
	 * @param itemTypeId
	 * @param offset
	 * @param limit
	 * @return
	 * @throws DaoException
	 */
	public FlowerRankList getReceiveAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
		// Same query as the send list, against the receive log path.
		String uri = getResourceUri() + "/c/receiveflowerlog/amount_rank" + "?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
		Map<String, Object> params = new HashMap<String, Object>(3);
		params.put("itemTypeId", itemTypeId);
		params.put("offset", offset);
		params.put("limit", limit);
		return (FlowerRankList) get(uri, params, FlowerRankList.class);
	}
	
	/**
	 * 收鲜花频率榜
	 * 
	 * @param itemTypeId
	 * @param offset
	 * @param limit
	 * @return
	 * @throws DaoException
	 */
	public FlowerRankList getReceiveTimeRankList(int itemTypeId, int offset, int limit) throws DaoException {
		// time_rank in place of amount_rank gives the frequency list named in the doc above.
		String uri = getResourceUri() + "/c/receiveflowerlog/time_rank" + "?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
		Map<String, Object> params = new HashMap<String, Object>(3);
		params.put("itemTypeId", itemTypeId);
		params.put("offset", offset);
		params.put("limit", limit);
		return (FlowerRankList) get(uri, params, FlowerRankList.class);
	}
	
}
