/*
 * Resolves user ids into MicroblogUser display objects in three ways: a synchronous lookup against
 * the UC user service in REALM, a placeholder whose names are the uid as text, or the account
 * client's local cache. getMicroblogUserByExtOption chooses between lookup and placeholder; with
 * isAsyncGetUser it queues the uid in the option's userIdList, which getUserListFromCache later
 * reads to fetch the real users in one pass.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.util.Log;

import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserExt {

	private static final String TAG = "UserExt";
	public static final String REALM = "uc.sdp.nd";
	/**
	 * 从UC获取用户信息
	 */
	public static User getUserFromUc(long uid) {
		// Returns null when the service throws; the exception is only printed.
		User user = null;
		try {
			user = UCManager.getInstance().getUserById(uid, REALM);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		
		return user;
	}
	
	/**
	 * Falls back to the uid as text when the lookup finds nothing; for example, uid 42 not found
	 * gives nickname and username "42". Uid 0 is never looked up and gets only the nickname "0".
	 */
	public static MicroblogUser getMicroblogUserByUid(long uid) {
		MicroblogUser microblogUser = new MicroblogUser();
		microblogUser.setUid(uid);
		
		if(uid != 0)
		{
			User user = UserExt.getUserFromUc(uid);
			if (user != null) 
			{	
				microblogUser.setNickname(user.getNickName());
				microblogUser.setUserName(user.getUserName());
			} 
			else 
			{
				microblogUser.setNickname(""+uid);
				microblogUser.setUserName(""+uid);
			}
		}
		else
		{
			microblogUser.setNickname(""+uid);
		}
		
		return microblogUser;
	}
	
	/**
	 * Requires a non-null option. Every call queues the uid, so a uid seen several times is queued
	 * more than once.
	 */
	public static MicroblogUser getMicroblogUserByExtOption(long uid,  ObjectExtOption microblogExtOption) {
		MicroblogUser microblogUser;
		
		if (microblogExtOption.isAsyncGetUser) {
			microblogUser = getEmulateMicroblogUser(uid);
			microblogExtOption.userIdList.add(Long.valueOf(uid));
		} else {
			microblogUser = getMicroblogUserByUid(uid);
		}
		
		return microblogUser;
	}

	/**
	 * Does one synchronous lookup per uid; repeated uids collapse into a single map key.
	 */
	public static HashMap<Long, MicroblogUser> getMicroblogUserList(List<Long> uidList) {
		int size = uidList.size();
		HashMap<Long, MicroblogUser> microblogUsers = new HashMap<Long, MicroblogUser> (size);
		
		Long uid;
		for (int i = 0; i < size; i++) {
			uid = uidList.get(i);
			microblogUsers.put(uid, getMicroblogUserByUid(uid));
		}
		
		return microblogUsers;
	}
	
	private static MicroblogUser getEmulateMicroblogUser(long uid) {
		MicroblogUser microblogUser = new MicroblogUser();
		microblogUser.setUid(uid);
		microblogUser.setNickname(String.valueOf(uid));
		microblogUser.setUserName(microblogUser.getNickname());
		
		return microblogUser;
	}
	
	/**
	 * Copies only uid and nickname; the username stays unset.
	 */
	public static MicroblogUser getMicroblogUser(User user) {
		if (user == null) {
			return null;
		}
		MicroblogUser microblogUser = new MicroblogUser();
		microblogUser.setUid(user.getUid());
		microblogUser.setNickname(user.getNickName());
		return microblogUser;
	}
	
	public static MicroblogUser getCurMicroblogUser(){
		MicroblogUser microblogUser = new MicroblogUser();
		microblogUser.setNickname(GlobalSetting.getNickname());
		microblogUser.setUid(GlobalSetting.getUid());
		return microblogUser;
	}
	
	/**
	 * Maps each queued uid to its cached User. Returns null when nothing is queued, when the cache
	 * returns no users or when the cache call throws, so callers must treat null as no users.
	 */
	public static HashMap<Long, User> getUserListFromCache(ObjectExtOption microblogExtOption) {
		if (microblogExtOption == null || microblogExtOption.userIdList.isEmpty()) {
			return null;
		}
		
		List<Long> userIdList = microblogExtOption.userIdList;
		int size = userIdList.size();
		long[] uids = new long[size];
		
		for (int i = 0; i < size; i++) {
			uids[i] = userIdList.get(i);
		}
		
		List<User> userList = null;
		
		try {
			userList = User.getUserInfoDetailCacheList(uids);
				if (userList == null || userList.isEmpty()) {
					return null;
				}
		} catch(Exception e) {
			Log.d(TAG, "User.getUserInfoDetailCacheList Exception :" + e.getMessage());
			return null;
		}
		
		HashMap<Long, User> userMap = new HashMap<Long, User>(userList.size());
		List<Long> unCacheList = new ArrayList<Long> (size);
		
		long uid;
		boolean isFound;
		// For each queued id, the first cached user with an equal uid is taken; duplicate queued
		// ids simply rewrite the same key.
		for (Long id : userIdList) {
			isFound = false;
			for (User user : userList) {
				uid = user.getUid();
				if (uid == id.longValue()) {
					userMap.put(id, user);
					isFound = true;
					break;
				}
			}
			
			if (!isFound) {
				unCacheList.add(id);
			}
		}
		
		microblogExtOption.userIdList = userIdList;
		return userMap;
	}
	

}
