/*
 * Turns raw microblog data from the weibo and interaction services into MicroblogInfoExt objects
 * ready for list display. Each post is copied, its image ids and addition JSON become image
 * entries, and it gets a user and a counter; a reposted root post is extended the same way. The
 * ObjectExtOption passed through carries shared state: when its async flags are set, uids and
 * microblog ids are queued in its lists instead of being fetched at once, so a later
 * ListAsyncGetInfoTask can fetch them in bulk. The notify methods take that task's results, patch
 * users or counters into an adapter's data by uid or id, and refresh the adapter.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.adapter.MsgCommentListAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectExtProxy {
	private static final String TAG = "ObjectExtProxy";
	/**
	 * Rebuilds posts for an interaction list by loading all referenced posts in one service call,
	 * then stamping each with its interaction's irtId. Returns null on null input, on a
	 * DaoException or when the loaded list has null items; with no interactions it returns an
	 * empty list. The count comes from the interaction list, not from how many posts were found.
	 */
	public static MicroblogInfoExtList extendAtMeMicroblogList(
			CmtIrtInterActionList interActionList, ObjectExtOption option) {
		if (option == null) {
			throw new IllegalArgumentException("ObjectExtOption not be initial!");
		}
		
		if (interActionList == null) {
			return null;
		}
		
		List<CmtIrtInterAction> interActions = interActionList.getItems();
		int size = interActions.size(), i;
		
		// Keyed by object id, so if two interactions refer to the same post the map keeps only the
		// later irtId for it.
		HashMap<String, Long> icrIdMap = new HashMap<String, Long> (size);
		List<String> microblogIdList = new ArrayList<String> (size);
		for (i = 0; i < size; i++) {
			CmtIrtInterAction interActionTemp = interActions.get(i);
			microblogIdList.add(interActionTemp.getObjectId());
			icrIdMap.put(interActionTemp.getObjectId(), interActionTemp.getIrtId());
		}
		
		MicroblogInfoExtList microblogInfoExtList;
		if (microblogIdList.size() != 0) {
			try {
				microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogList(microblogIdList, option);
			} catch (DaoException e) {
				e.printStackTrace();
				return null;
			}
			if (microblogInfoExtList.getItems() == null) {
				return null;
			}
			List<MicroblogInfoExt> infoExts = microblogInfoExtList.getItems();
			ArrayList<MicroblogInfoExt> resultList = new ArrayList<MicroblogInfoExt>();
			
			// The outer loop walks the interactions, so results follow interaction order, and
			// interactions whose post was not returned are dropped. Example: interactions for A,
			// B, C with only C and A loaded give [A, C].
			for (i = 0; i < size; i++) {
				CmtIrtInterAction interActionTemp = interActions.get(i);
				int m = infoExts.size();
				for (int j = 0; j < m; j++) {
					MicroblogInfoExt microblog = infoExts.get(j);
					String microblogId = microblog.getId();
					if (interActionTemp.getObjectId().equals(microblogId)) {
						microblog.setIrtId(icrIdMap.get(microblogId));
						resultList.add(microblog);
						break;
					}
				}
			}
			
			microblogInfoExtList.setItems(resultList);
		} else {
			microblogInfoExtList = new MicroblogInfoExtList();
			microblogInfoExtList.setItems(new ArrayList<MicroblogInfoExt>());
		}
		microblogInfoExtList.setCount(interActionList.getCount());
		return microblogInfoExtList;
	}
	
	/**
	 * Extends every post of a detail list, skipping null entries and those with a negative mid.
	 * Counters are never fetched one by one here; if the caller wanted them synchronously, they
	 * are fetched afterwards in a single bulk call covering all posts and their roots.
	 */
	public static MicroblogInfoExtList extendMicroblogInfoList(MicroblogDetailList microblogInfoList, 
			ObjectExtOption extOption) {
		if (extOption == null) {
			throw new IllegalArgumentException("ObjectExtOption not be initial!");
		}
		
		if (microblogInfoList == null) {
			return null;
		}
		
		List<com.nd.android.weibo.bean.microblog.MicroblogInfo> microblogInfos = microblogInfoList.getItems();
		int size = microblogInfos.size();
		List<MicroblogInfoExt> microblogInfoExts = new ArrayList<MicroblogInfoExt> (size);
		MicroblogInfoExtList microblogInfoExtList = null;
		
		// The caller's setting is saved so it can be restored after the loop; while forced on,
		// _extendMicroblogInfo only queues ids into the option's microblogIdList.
		boolean isAsyncGetCountInfo = extOption.isAsyncGetCountInfo;
		if (!isAsyncGetCountInfo) {
			extOption.isAsyncGetCountInfo = true;	//将counter配置为异步获取
		}
		
		for (int i = 0; i < size; i++) {
			com.nd.android.weibo.bean.microblog.MicroblogInfo microblogInfoTemp = microblogInfos.get(i);
			if (microblogInfoTemp == null || microblogInfoTemp.getMid() < 0) {
				continue;
			}
			
			try {
				microblogInfoExts.add(extendMicroBlogInfo(microblogInfoTemp, extOption));
			} catch (DaoException e) {
				e.printStackTrace();
				// microblogInfoExtList is still null at this point, so a failure on any single
				// post returns null for the whole list.
				return microblogInfoExtList;
			}
		}
		
		extOption.isAsyncGetCountInfo = isAsyncGetCountInfo;
		if (!isAsyncGetCountInfo) {
			setMicroblogInfoListCounter(getMicroblogInfoListCounter(microblogInfoExts), microblogInfoExts);
		}
		
		// Runs after extension so the uids queued in extOption.userIdList are complete; cached
		// users then replace the users set during extension.
		setUserForMicroblogList(microblogInfoExts, extOption);
		
		microblogInfoExtList = new MicroblogInfoExtList();
		microblogInfoExtList.setCount(microblogInfoList.getCount());
		microblogInfoExtList.setItems(microblogInfoExts);
		return microblogInfoExtList;
	}
	
	/**
	 * Replaces the user of each post and of its root post with the cached user for that uid; posts
	 * whose uid is not cached keep their current user. Does nothing when the cache lookup yields
	 * no users.
	 */
	private static void setUserForMicroblogList(List<MicroblogInfoExt> microblogInfoExts, ObjectExtOption extOption) {
		HashMap<Long, User> cacheUserMap = UserExt.getUserListFromCache(extOption);
		if (cacheUserMap == null || cacheUserMap.isEmpty()) {
			return;
		}
		
		User user;
		for (MicroblogInfoExt microblog : microblogInfoExts) {
			user = cacheUserMap.get(microblog.getUid());
			if (user != null) {
				microblog.setUser(UserExt.getMicroblogUser(user));	
			}
			
			// Reassigning the loop variable only moves the local reference to the root post; the
			// list is not changed.
			microblog =  microblog.getMicroblogRootExt();
			if (microblog != null) {
				user = cacheUserMap.get(microblog.getUid());
				if (user != null) {
					microblog.setUser(UserExt.getMicroblogUser(user));
				}
			}
		}
	}
	
	/**
	 * Builds the extension of one post without touching its root. getCreatedAt must be non-null
	 * because its millis become the timestamp. The counter is fetched right away unless
	 * isAsyncGetCountInfo is set, in which case only the id is queued; either way the post ends
	 * with a non-null counter, an empty one when deferred or when the fetch throws.
	 */
	private static MicroblogInfoExt _extendMicroblogInfo(
			com.nd.android.weibo.bean.microblog.MicroblogInfo microblogInfo, 
			ObjectExtOption microblogExtOption) {
		if (microblogExtOption == null) {
			throw new IllegalArgumentException("ObjectExtOption not be initial!");
		}
		
		if (microblogInfo == null) {
			return null;
		}
		
		MicroblogInfoExt microblogInfoExt;
		microblogInfoExt = new MicroblogInfoExt();
		microblogInfoExt.copyFromSuper(microblogInfo);

		microblogInfoExt.setLTimestamp(microblogInfoExt.getCreatedAt().getTime());
		
		setImageListForMicroblog(microblogInfoExt);
		microblogInfoExt.setUser(UserExt.getMicroblogUserByExtOption(microblogInfoExt.getUid(), microblogExtOption));
		CmtIrtObjectCounter counter = null;
		String microblogId = microblogInfo.getId();
		
		if (!microblogExtOption.isAsyncGetCountInfo) {
			try {
				counter = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounter("MICROBLOG", 
						"OBJECT", microblogId);
			} catch (DaoException e) {
				e.printStackTrace();
			}
		} else {
			// The contains check keeps queued ids unique, so a root shared by several reposts is
			// requested once.
			if (!microblogExtOption.microblogIdList.contains(microblogId)) {
				microblogExtOption.microblogIdList.add(microblogId);
			}
		}
		
		if (counter == null) {
			counter = new CmtIrtObjectCounter();
		} 
		microblogInfoExt.setObjectCount(counter);
		
		return microblogInfoExt;
	}
	
	/**
	 * Splits the comma-separated image field into MicroblogImage entries, enriching them from the
	 * addition JSON: a top-level string per image id and an "imageSize" object keyed by id.
	 * Example: image "a,b" with addition {"a":"x","imageSize":{"a":{"width":100,"height":50}}}
	 * gives a with ext "x" at 100x50, and b with ext "" at 0x0, since optString and optInt fall
	 * back to "" and 0.
	 */
	private static void setImageListForMicroblog(MicroblogInfoExt microblog) {
		if (microblog == null || TextUtils.isEmpty(microblog.getImage())) {
			return;
		}
	
		String[] imageIds = microblog.getImage().split(",");
		if (imageIds.length == 0) {
			return;
		}
		
		String id;
		ArrayList<MicroblogImage> microblogImages = new ArrayList<MicroblogImage>();
		
		JSONObject addition=null;
		JSONObject sizeJson = null;
		// A malformed addition is only logged; images are still built, carrying just their ids.
		try {
			
			String additionStr = microblog.getAddition();
			if(!TextUtils.isEmpty(additionStr))
			{
				addition = new JSONObject(additionStr);
				if(addition != null)
				sizeJson = addition.optJSONObject("imageSize");
			}
		}catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG, "id:"+microblog.getId()+"  addition :"+microblog.getAddition());
		}
 
		
		JSONObject tempJson;
		MicroblogImage temp;
		for (int i = 0, size = imageIds.length; i < size; i++) {
			 id = imageIds[i];
			temp = new MicroblogImage();
			temp.setId(id);
			if(addition!= null)
			{
				temp.setImageExt(addition.optString(id));
				if(sizeJson != null)
				{
					tempJson = sizeJson.optJSONObject(id);
					if(tempJson != null)
					{
						temp.setImageWidth(tempJson.optInt("width"));
						temp.setImageHeight(tempJson.optInt("height"));
					}
				}
			}
			microblogImages.add(temp);
		}
		
		microblog.setMicroblogImages(microblogImages);
	}
	
	/**
	 * Gathers the ids of the posts and their roots, then fetches all their counters in one
	 * request.
	 */
	public static CmtIrtObjectCounterList getMicroblogInfoListCounter(
			List<MicroblogInfoExt> microblogInfoExts) {
		List<String> microblogIdList = getMicroblogIdList(microblogInfoExts);
		return getMicroblogInfoListCounterById(microblogIdList);
	}
	
	
	/**
	 * Returns null for a null or empty id list, and also when the service throws, so callers must
	 * handle null.
	 */
	public static CmtIrtObjectCounterList getMicroblogInfoListCounterById(
			List<String> microblogIdList) {
		
		if (microblogIdList == null || microblogIdList.size() == 0) {
			return null;
		}
		CmtIrtObjectCounterList cmtIrtObjectCounterlist = null;
		try {
			cmtIrtObjectCounterlist = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList("MICROBLOG", 
					"OBJECT", microblogIdList);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		
		return cmtIrtObjectCounterlist;
	}
	
	/**
	 * Collects post ids in list order, each at most once, adding a root's id right after its
	 * repost's. When a post id repeats, the continue skips its root as well.
	 */
	private static List<String> getMicroblogIdList(List<MicroblogInfoExt> microblogInfoExts) {
		int size = microblogInfoExts.size();
		List<String> idList = new ArrayList<String>(size);
		
		MicroblogInfoExt temp;
		for (int i = 0; i < size; i++) {
			temp = microblogInfoExts.get(i);
			if (temp == null) {
				continue;
			}
			
			if (!idList.contains(temp.getId())) {
				idList.add(temp.getId());
			} else {
				continue;
			}
			
			if ((temp = temp.getMicroblogRootExt()) != null) {
				if (!idList.contains(temp.getId())) {
					idList.add(temp.getId());
				}
			}
		}
		return idList;
	}
	
	/**
	 * Applies bulk counters to each post and its root; does nothing when either argument is null
	 * or there are no counters.
	 */
	public static void setMicroblogInfoListCounter(CmtIrtObjectCounterList counterList, 
			List<MicroblogInfoExt> microblogInfoExts) {
		
		if (counterList == null || microblogInfoExts == null) {
			return;
		}
		
		List<CmtIrtObjectCounter> counters = counterList.getItems();
		if (counters == null || counters.size() == 0) {
			return;
		}
		
		for (int j = 0, sizeJ = microblogInfoExts.size(); j < sizeJ; j++) {
			setMicroblogCounterInfo(microblogInfoExts.get(j), counters);
		}
	}
	
	/**
	 * Same as setMicroblogInfoListCounter but for the post attached to each comment; a comment
	 * without a post is passed as null and skipped downstream.
	 */
	public static void setCommentInfoListCounter(CmtIrtObjectCounterList counterList, 
			List<MicroblogCommentExt> commentExtList) {
		
		if (counterList == null || commentExtList == null) {
			return;
		}
		
		List<CmtIrtObjectCounter> counters = counterList.getItems();	
		if (counters == null || counters.size() == 0) {
			return;
		}
		
		for (int j = 0, sizeJ = commentExtList.size(); j < sizeJ; j++) {
			setMicroblogCounterInfo(commentExtList.get(j).getMicroblogInfoExt(), counters);
		}
	}
	
	/**
	 * Same bulk counter matching applied to the post attached to each interaction.
	 */
	public static void setPraiseMeListCounter(CmtIrtObjectCounterList counterList, 
			List<MicroblogInterActionExt> interActionExtList) {
		
		if (counterList == null || interActionExtList == null) {
			return;
		}
		
		List<CmtIrtObjectCounter> counters = counterList.getItems();
		
		if (counters == null || counters.size() == 0) {
			return;
		}
		
		for (int j = 0, sizeJ = interActionExtList.size(); j < sizeJ; j++) {
			setMicroblogCounterInfo(interActionExtList.get(j).getMicroblogInfoExt(), counters);
		}
	}
	
	/**
	 * Updates the post itself and then its root post, each matched against the same counter list.
	 */
	public static void setMicroblogCounterInfo(MicroblogInfoExt microblog, 
			List<CmtIrtObjectCounter> counters) {
		if (microblog == null || counters == null) {
			return;
		}
		_setMicroblogCounterInfo(microblog, counters);
		_setMicroblogCounterInfo(microblog.getMicroblogRootExt(), counters);
	}
	
	/**
	 * Matches by post id and stops at the first hit; posts with mid <= 0 are skipped, and posts
	 * with no matching counter keep the counter they already had.
	 */
	private static void _setMicroblogCounterInfo(MicroblogInfoExt microblog, 
			List<CmtIrtObjectCounter> counters) {
		
		if (microblog == null || microblog.getMid() <= 0) {
			return;
		}
		
		CmtIrtObjectCounter counter;
		for (int i = 0, size = counters.size(); i < size; i++) {
			counter = counters.get(i);
			if (microblog.getId().equals(counter.getId())) {
				microblog.setObjectCount(counter);
				break;
			}
		}
	}
	
	/**
	 * Extends a post and, when it has a root, the root with the same option, so both queue their
	 * uids and ids into that option. Throws for a null option and returns null for a null post.
	 */
	public static MicroblogInfoExt extendMicroBlogInfo(
			MicroblogInfo microblogInfo, ObjectExtOption microblogExtOption) throws DaoException {
		
		if (microblogExtOption == null) {
			throw new IllegalArgumentException("ObjectExtOption not be initial!");
		}
		
		if (microblogInfo == null) {
			return null;
		}
		MicroblogInfoExt microblogInfoExt =  _extendMicroblogInfo(microblogInfo, microblogExtOption);
		
		if (microblogInfoExt.getMicroblogRoot() != null) {
			microblogInfoExt.setMicroblogRootExt(
					_extendMicroblogInfo(microblogInfo.getMicroblogRoot(), microblogExtOption));
		}
		
		return microblogInfoExt;
	}
	
	/**
	 * Dispatches on the task's request type: 0 carries users, 1 carries counters, and other types
	 * are ignored. The adapter is refreshed only when something was applied.
	 */
	public static void notifyForMsgComment(MsgCommentListAdapter adapter, ListAsyncGetInfoTask task) {
		switch (task.asyncRequestInfo.requestType) {
		case 0:  //获取用户信息
			notifyUserForMsgComment(adapter, task.userMap);
			break;
		case 1: //获取Counter信息
			if (task.counterList != null) {
				List<MicroblogCommentExt> commentExtList = adapter.getData();
				setCommentInfoListCounter(task.counterList, commentExtList);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * For each comment whose author uid is in result, sets the comment's user, its post's user,
	 * and the root post's user when the root's mid is positive, then rebuilds the reply text. A
	 * comment whose author is missing from result is skipped entirely, even if its post's author
	 * is present.
	 */
	public static void notifyUserForMsgComment(MsgCommentListAdapter adapter, 
			HashMap<Long, MicroblogUser> result) {
		if (result == null || adapter == null) {
			return;
		}
		
		List<MicroblogCommentExt> oldCommentList = adapter.getData();
		if (oldCommentList == null || oldCommentList.size() == 0) {
			return;
		}

		long uid;
		MicroblogInfoExt microblogInfoExtTemp;
		for (MicroblogCommentExt temp : oldCommentList) {
			uid = temp.getUid();
			if (!result.containsKey(uid)) {
				continue;
			}
			temp.setUser(result.get(uid));
			
			if ((microblogInfoExtTemp = temp.getMicroblogInfoExt()) != null) {
				uid = microblogInfoExtTemp.getUid();
				if (result.containsKey(uid)) {
					microblogInfoExtTemp.setUser(result.get(uid));
				}
				
				microblogInfoExtTemp = microblogInfoExtTemp.getMicroblogRootExt();
				if (microblogInfoExtTemp != null && microblogInfoExtTemp.getMid() > 0) {
					uid = microblogInfoExtTemp.getUid();
					
					if (result.containsKey(uid)) {
						microblogInfoExtTemp.setUser(result.get(uid));
					}
				}
				
			}
			ConvertTweetListUtils.convertReply(temp, true);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Same dispatch for a post list; for counters the adapter is refreshed even when counterList
	 * is null and nothing was applied.
	 */
	public static void notifyForMicroblogList(MicroblogListAdapter adapter, 
			ListAsyncGetInfoTask task) {
		
		if (adapter == null || task == null) {
			return;
		}
		
		switch (task.asyncRequestInfo.requestType) {
		case 0:  //获取用户信息
			notifyUserForMicroblogList(adapter, task.userMap);
			break;
		case 1: //获取Counter信息
			setMicroblogInfoListCounter(task.counterList, adapter.getMicroblogData());
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Sets each post's user from result and, when a root exists and the post's mid is positive,
	 * the root's user, then rebuilds the topic text. Posts whose author is not in result are left
	 * unchanged.
	 */
	private static void notifyUserForMicroblogList(MicroblogListAdapter adapter,
			HashMap<Long, MicroblogUser> result) {
		if (result == null || adapter == null) {
			return;
		}
		
		List<MicroblogInfoExt> oldTweetList = adapter.getMicroblogData();
		if (oldTweetList == null || oldTweetList.size() == 0) {
			return;
		}
		
		long uid;
		for (MicroblogInfoExt temp : oldTweetList) {
			uid = temp.getUid();
			if (!result.containsKey(uid)) {
				continue;
			}
			temp.setUser(result.get(uid));
			
			if (temp.getMicroblogRootExt() != null && temp.getMid() > 0) {
				uid = temp.getMicroblogRootExt().getUid();
				
				if (result.containsKey(uid)) {
					temp.getMicroblogRootExt().setUser(result.get(uid));
				}	
			}
			ConvertTweetListUtils.convertTopic(temp, true);
		}
		adapter.notifyDataSetChanged();
	}
}
