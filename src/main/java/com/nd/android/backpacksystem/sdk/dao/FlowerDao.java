/*
 * Wraps the flower endpoints: sending flowers, summing a user's flower amount, and reading or
 * writing the ask and thanks messages. Each method builds its URL from the configured environment
 * and goes through the timed get, post and put of LoggableRestDao. The message methods return the
 * raw reply string. The two numeric methods parse the reply with org.json and fall back to -1 when
 * parsing fails, while a DaoException from the transport reaches the caller.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerDao extends LoggableRestDao<Item> {
	
	@Override
	protected String getResourceUri() {
		return BackpackSdkConfig.getEnvironment() + "/c/flower";
	}
	
	/**
	 * 送花
	 * @param itemTypeId
	 * @param uid
	 * @param amount
	 * @return 返回结果type，解析失败时为 -1
	 * @throws DaoException
	 */
	public int send(int itemTypeId, long uid, int amount) throws DaoException {
		// -1 stays the result if building the body or reading "type" throws JSONException.
		int i = -1;
		String uri = getResourceUri() + "/send";
		JSONObject jo = new JSONObject();
		try {
			jo.put("dest_uid", uid);
			jo.put("item_type_id", itemTypeId);
			jo.put("amount", amount);
			// The body goes as a JSON string and the reply comes back as an unparsed String, so
			// only its "type" field is read below.
			String retJson = post(uri, jo.toString(), null, String.class);
			i = new JSONObject(retJson).getInt("type");
			return i;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	/**
	 * 获取uid的花数量
	 * @param itemTypeId
	 * @param uid
	 * @return 解析失败时为 -1
	 * @throws DaoException
	 */
	public int getAmount(int itemTypeId, long uid) throws DaoException {
		// The map keys below match the ${...} names in this template, e.g. "itemTypeId" for
		// ${itemTypeId}; $offset and $limit keep their leading dollar as query keys.
		String uri = BackpackSdkConfig.getEnvironment()
				+ "/m/flower?item_type_id=${itemTypeId}&uid=${uid}&$offset=${offset}&$limit=${limit}";
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("uid", uid);
		params.put("itemTypeId", itemTypeId);
		params.put("offset", 0);
		// Offset 0 with a limit of 10000 asks for the records in a single page, so the sum below
		// covers up to that many records.
		params.put("limit", 10000);
		String retJson = get(uri, params, String.class);
		try {
			JSONArray jsonArray = new JSONObject(retJson).getJSONArray("items");
			int i = 0;
			// Sums "amount" over every returned record, e.g. records with amounts 3 and 5 give 8;
			// an empty array yields 0, not -1.
			if (jsonArray != null && jsonArray.length() != 0){
				for (int k = 0; k < jsonArray.length(); k++) {
					JSONObject jo = jsonArray.getJSONObject(k);
					i += jo.getInt("amount");
				}
			}
			return i;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when the reply is not an object with an "items" array of objects carrying
		// an integer "amount".
		return -1;
	}
	
	/**
	 * 设置求鲜花信息
	 * @param itemTypeId
	 * @param message
	 * @param voiceDentryId
	 * @return
	 * @throws DaoException
	 */
	public String setAskMessage(int itemTypeId, String message, String voiceDentryId) throws DaoException {
		String uri = BackpackSdkConfig.getEnvironment() +
				"/c/user_setting/receive_message";
		try {
			JSONObject jo = new JSONObject();
			jo.put("item_type_id", itemTypeId);
			jo.put("message", message);
			// voice_message carries a dentry id; with org.json, putting a null value removes the
			// key, so a null message or id is left out of the body.
			jo.put("voice_message", voiceDentryId);
			return put(uri, jo.toString(), null, String.class);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON failure the exception message is returned in place of a server reply.
			return e.getMessage();
		}
		
	}
	
	/**
	 * 获取求鲜花信息
	 * @param itemTypeId
	 * @param uid
	 * @return
	 * @throws DaoException
	 */
	public String getAskMessage(int itemTypeId, long uid) throws DaoException {
		// The ids are concatenated straight into the query and no parameter map is passed, unlike
		// getAmount.
		String uri = BackpackSdkConfig.getEnvironment() +
				"/c/user_setting/receive_message?item_type_id=" + itemTypeId + "&uid=" + uid;
		return (String) get(uri, null, String.class);
	}
	
	/**
	 * 设置感谢描述
	 * @param itemTypeId
	 * @param message
	 * @param voiceDentryId
	 * @return
	 * @throws DaoException
	 */
	public String setThanksMessage(int itemTypeId, String message, String voiceDentryId) throws DaoException {
		String uri = BackpackSdkConfig.getEnvironment() +
				"/c/user_setting/thank_message";
		try {
			JSONObject jo = new JSONObject();
			jo.put("item_type_id", itemTypeId);
			jo.put("message", message);
			jo.put("voice_message", voiceDentryId);
			// Same body layout as setAskMessage, sent to the thank_message path.
			return put(uri, jo.toString(), null, String.class);
		} catch (JSONException e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}
	
	/**
	 * 获取感谢描述
	 * @param itemTypeId
	 * @return
	 * @throws DaoException
	 */
	public String getThanksMessage(int itemTypeId) throws DaoException {
		// Only item_type_id is sent; this query carries no uid.
		String uri = BackpackSdkConfig.getEnvironment() +
				"/c/user_setting/thank_message?item_type_id=" + itemTypeId;
		return (String) get(uri, null, String.class);
	}
	
}
